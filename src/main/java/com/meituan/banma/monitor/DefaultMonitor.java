package com.meituan.banma.monitor;

import android.app.Application;

import com.meituan.banma.monitor.location.MonitorLocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The app's facts the monitors compare against: clock, process names, last location and work status.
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

    /**
     * The package name: the main process's name and the start of every other process's name.
     * ProcessAliveMonitor takes the main process by it; AppStatusMonitor compares activity class
     * names with it.
     */
    public String getPrefix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11208841)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11208841);
        }
        return getMainProcessName();
    }

    /**
     * The process StopWorkProcessAliveMonitor runs in and ProcessAliveMonitor also counts as its
     * background one: the main process.
     */
    public String getDeviceId2() {
        return getMainProcessName();
    }

    /**
     * The work process's name.
     */
    public String getVersionName() {
        return packageName() + ":work";
    }

    public String getDaemonProcessName() {
        return packageName() + ":daemon";
    }

    public String getPushProcessName() {
        return packageName() + ":pushservice";
    }

    public MonitorLocationInfo getLocation() {
        return location;
    }

    /**
     * Work status handed to WorkStatusMonitor at start: 1 (working) while a rider is signed in (the
     * provider's token is the user id), else 0.
     */
    public int getPlatform() {
        String userId = MonitorInfoHolder.getInstance().getToken();
        return userId == null || userId.isEmpty() || "0".equals(userId) ? 0 : 1;
    }
}
