/*
 * Supplies the metrics base class with this app's identity: the app id and channel come from
 * string resources, and the installed version name is the key. isDebug reads the flag stored by
 * LaunchDefendEnv.configure, so it is false until configure runs. Each other getter first asks
 * PatchProxy whether a redirect is registered for it. If one is, it returns the dispatched value
 * instead of running its own body. appContext is inherited from the base class.
 */
package com.meituan.banma.terminator.safemode;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.banma.terminator.R;
import com.meituan.metrics.MetricsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The app's launch-defend settings for MetricsManager2: its app id and channel from the resources,
 * and the installed version name as the key that launch records are kept under.
 */
public class LaunchDefendConfig extends MetricsManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LaunchDefendConfig(Context context) {
        super(context);
    }

    @Override
    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3311207)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3311207);
        }
        return appContext.getString(R.string.app_id);
    }

    @Override
    public String getAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5176080)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5176080);
        }
        try {
            // Looks up this app's own package. A NameNotFoundException gives an empty string
            // rather than an exception.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9871453)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9871453);
        }
        return appContext.getString(R.string.channel_name);
    }

    @Override
    public boolean isDebug() {
        // Reads the shared singleton on each call, so it reflects the latest configure call.
        return LaunchDefendEnv.getInstance().debug;
    }
}
