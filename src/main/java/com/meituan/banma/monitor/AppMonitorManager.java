/*
 * Extends the base monitor setup with per-process startup. init first runs the base init, which
 * stores the application and subscribes schedule reloads, and which, when the stored switch is on,
 * marks the shared static state initialized and runs queued tasks. It then wires app-status
 * callbacks in the main or background process and registers the config-change receiver once. If
 * monitoring is enabled, it also starts the process and work-status monitors, and records the
 * outcome in started. A static loader rebuilds the hourly schedule from scene config into the
 * field the base class reads.
 */
package com.meituan.banma.monitor;

import android.app.Application;

import com.meituan.banma.monitor.alive.ProcessAliveMonitor;
import com.meituan.banma.monitor.alive.ProcessStartMonitor;
import com.meituan.banma.monitor.alive.StopWorkProcessAliveMonitor;
import com.meituan.banma.monitor.appstatus.AppStatusMonitor;
import com.meituan.banma.monitor.appstatus.ProcessStatusMonitor;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.workstatus.WorkStatusMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class AppMonitorManager extends BaseMonitorManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by init: true after the monitors were started, false when the latest init found
     * monitoring disabled.
     */
    public boolean started ;
    /**
     * Keeps the config-change receiver from being registered more than once per instance, even
     * when init runs again.
     */
    public boolean receiverRegistered ;
    public AppMonitorManager() {
        // Each method first asks PatchProxy whether a replacement is registered under its id; if
        // so, the dispatched call runs and the body is skipped, and here the fields keep their
        // default false anyway.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5106564)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5106564);
        } else {
            this.started = false;
            this.receiverRegistered = false;
        }
    }

    public static volatile AppMonitorManager instance = null;

    /**
     * Double-checked locking on the volatile field builds a single instance across threads; it is
     * separate from BaseMonitorManager.getInstance(), yet both share the base class's static
     * fields.
     */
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
            // Status callbacks and the stop-work alive check run only in the main or background
            // process, whatever the monitor switch says.
            if (ProcessAliveMonitor.getInstance().isMainProcess() || ProcessAliveMonitor.getInstance().isBackgroundProcess()) {
                AppStatusMonitor.getInstance().registerCallbacks(app);
                StopWorkProcessAliveMonitor.getInstance().updateMonitoring();
            }

            if (!this.receiverRegistered) {
                MonitorConfigChangeReceiver.register(app);
                this.receiverRegistered = true;
            }

            // Gated by MonitorPrefs, which reads the same stored switch the base checks. started
            // reflects only the latest init.
            if (!MonitorPrefs.isMonitorEnabled()) {
                this.started = false;
            } else {
                (new ProcessStartMonitor()).onCallback();
                // Alive monitoring starts before the work status is pushed; the platform value
                // from DefaultMonitor is boxed and sent as the initial work status only in the
                // main process.
                ProcessAliveMonitor.getInstance().start();
                if (ProcessAliveMonitor.getInstance().isMainProcess()) {
                    WorkStatusMonitor.getInstance().onWorkStatusChanged(Integer.valueOf(DefaultMonitor.getInstance().getPlatform()));
                }

                ProcessStatusMonitor.getInstance().schedule();
                this.started = true;
            }
        }
    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Loads the hourly report schedule from the scene config afresh; as in the base, the built-in
     * table stands when the config gives none of 24 entries all of at least a minute.
     */
    public static void loadReportSchedule() {
        List<Integer> schedule = MonitorSceneConfigModel.getInstance().getClientConfig().isReportScheduleEnable()
                ? MonitorSceneConfigModel.getInstance().getClientConfig().getReportSchedule() : null;
        boolean valid = schedule != null && schedule.size() == 24;
        // The loop stops at the first entry under 60 seconds; e.g. a 45 at index 3 leaves valid
        // false and the built-in table is used.
        for (int i = 0; valid && i < 24; i++) {
            valid = schedule.get(i) >= 60;
        }
        // Writes the static field shared with BaseMonitorManager, so getCurrentInterval uses it on
        // its next call.
        reportSchedule = valid ? schedule : Arrays.asList(reportIntervals);
    }
}
