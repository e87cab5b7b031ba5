package com.meituan.banma.monitor;

import android.app.Application;
import android.content.Intent;

import com.meituan.banma.monitor.location.MonitorLocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The app's facts the monitors compare against: clock, process names, launch activity, last location
 * and work status.
 */
public class DefaultMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DefaultMonitor INSTANCE = new DefaultMonitor();
    /** Last location handed to the monitor; an empty one until a fix arrives. */
    public volatile MonitorLocationInfo location = new MonitorLocationInfo();

    public static DefaultMonitor getInstance() {
        return INSTANCE;
    }

    public long getTimestamp() {
        return MonitorInfoHolder.getInstance().getTimeMillis();
    }

    public int currentTimeSeconds() {
        return MonitorInfoHolder.getInstance().getTimeSeconds();
    }

    private String packageName() {
        Application app = BaseMonitorManager.getApplication();
        return app == null ? "" : app.getPackageName();
    }

    public String getMainProcessName() {
        return packageName();
    }

    public String getWorkProcessName() {
        return packageName() + ":work";
    }

    public String getBackgroundProcessName() {
        return packageName() + ":background";
    }

    public String getDaemonProcessName() {
        return packageName() + ":daemon";
    }

    public String getPushProcessName() {
        return packageName() + ":pushservice";
    }

    /**
     * Class name of the activity the launcher starts; "" when there is none.
     */
    public String getLaunchActivityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11208841)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11208841);
        }
        Application app = BaseMonitorManager.getApplication();
        if (app == null) return "";
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    public MonitorLocationInfo getLocation() {
        return location;
    }

    /**
     * Work status at start: 1 (working) while a rider is signed in, else 0.
     */
    public int getWorkStatus() {
        String userId = MonitorInfoHolder.getInstance().getUserId();
        return userId == null || userId.isEmpty() || "0".equals(userId) ? 0 : 1;
    }
}
