package com.meituan.banma.monitor;

import android.app.Application;

import com.meituan.banma.monitor.alive.ProcessAliveMonitor;
import com.meituan.banma.monitor.alive.ProcessStartMonitor;
import com.meituan.banma.monitor.alive.StopWorkProcessAliveMonitor;
import com.meituan.banma.monitor.appstatus.AppStatusMonitor;
import com.meituan.banma.monitor.appstatus.ProcessStatusMonitor;
import com.meituan.banma.monitor.workstatus.WorkStatusMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Adds app-level monitors on top of the base setup. Its own instance field is separate from the
 * base one, so the two getInstance methods return different objects that share the base's static
 * state.
 */
public class AppMonitorManager extends BaseMonitorManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean started ;
    public boolean receiverRegistered ;
    /**
     * When the redirect takes the constructor, both flags keep their default of false.
     */
    public AppMonitorManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5106564)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5106564);
        } else {
            this.started = false;
            this.receiverRegistered = false;
        }
    }

    public static volatile AppMonitorManager instance = null;

    public static AppMonitorManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9793500)) {
            return (AppMonitorManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9793500);
        } else {
            if (instance == null) {
                synchronized(AppMonitorManager.class) {
                    if (instance == null) {
                        instance = new AppMonitorManager();
                    }
                }
            }

            return instance;
        }
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 13990741)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 13990741);
        } else {
            super.init(app);
            if (ProcessAliveMonitor.getInstance().isMainProcess() || ProcessAliveMonitor.getInstance().isBackgroundProcess()) {
                AppStatusMonitor.getInstance().registerCallbacks(app);
                StopWorkProcessAliveMonitor.getInstance().updateMonitoring();
            }

            // Keeps the config receiver from being registered twice when init runs again on the
            // same instance.
            if (!this.receiverRegistered) {
                MonitorConfigChangeReceiver.register(app);
                this.receiverRegistered = true;
            }

            // Gated by the same monitor switch the base checks (MonitorPrefs2.isOpenMonitor).
            // started reflects only the latest init.
            if (!MonitorPrefs2.isOpenMonitor()) {
                this.started = false;
            } else {
                (new ProcessStartMonitor()).onCallback();
                ProcessAliveMonitor.getInstance().start();
                // Work status is pushed only from the main process.
                if (ProcessAliveMonitor.getInstance().isMainProcess()) {
                    WorkStatusMonitor.getInstance().onWorkStatusChanged(Integer.valueOf(DefaultMonitor.getInstance().getWorkStatus()));
                }

                ProcessStatusMonitor.getInstance().schedule();
                this.started = true;
            }
        }
    }

    public boolean isStarted() {
        return this.started;
    }
}
