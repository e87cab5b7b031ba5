package com.meituan.banma.terminator.common.agent;

import android.app.Application;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.terminator.R;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * What the app tells the base library about itself: the application, its product code and name,
 * and that it runs against the release environment.
 */
public class CommonAgent implements AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The application MainApplication.attachBaseContext handed to the launch monitor, in every
     * process.
     */
    @Override
    public Application getApplication() {
        return Metrics.getInstance().getApplication();
    }

    @Override
    public String getProductName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7712306)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7712306);
        }
        return getApplication().getString(R.string.app_code);
    }

    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2093318)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2093318);
        }
        return getApplication().getString(R.string.app_name);
    }

    /**
     * 0 is the release environment; AppContext.ENV_TEST (1) would be the test one.
     */
    @Override
    public int getEnvironmentType() {
        return 0;
    }
}
