/*
 * Measures how long the app stays alive during a stop-work period marked by two broadcasts. When
 * monitoring is on and isPercentHit(4194304) passes, updateMonitoring does its setup in the
 * process that isMainProcess matches. That setup reports any interval still stored, then registers
 * a StopWorkRecordReceiver for the begin and end actions. When the gates fail, updateMonitoring
 * unregisters the receiver. The begin action calls startAliveTimer, which stamps the start and end
 * times and adds a timer listener that keeps moving the end time forward. The end action calls
 * stopAliveTimer, which removes the listener and reports end minus start. Both times live in
 * MonitorPrefs, keyed by processName.
 */
package com.meituan.banma.monitor.alive;

import android.content.IntentFilter;

import com.meituan.banma.base.common.timer.TimerListener;
import com.meituan.banma.base.common.timer.TimerManager;
import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.DefaultMonitor;
import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.banma.monitor.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StopWorkProcessAliveMonitor extends BaseCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static StopWorkProcessAliveMonitor instance = new StopWorkProcessAliveMonitor();
    /**
     * Added to TimerManager only between the begin and end actions; each tick overwrites the
     * stored end time for processName with the current second.
     */
    public TimerListener aliveTimerTask;
    public String processName;
    /**
     * Kept so the same instance that was registered can later be unregistered; it is created only
     * in the main process.
     */
    public StopWorkRecordReceiver receiver;
    /**
     * Set once setup has run, even in processes where no receiver was created, so setup runs at
     * most once until the gates fail and the flag is cleared.
     */
    public boolean receiverRegistered;
    public boolean reportPending;
    public boolean timerStarted;
    public boolean working;

    public static StopWorkProcessAliveMonitor getInstance() {
        return instance;
    }

    public StopWorkProcessAliveMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StopWorkProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12269810)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12269810);
            return;
        }
        this.timerStarted = false;
        this.reportPending = false;
        this.working = false;
        this.receiverRegistered = false;
        // Periodically records the latest alive time while the timer runs
        this.aliveTimerTask = new TimerListener() {
            @Override
            public void onTick() {
                MonitorPrefs.setStopWorkEndTime(StopWorkProcessAliveMonitor.this.processName, DefaultMonitor.getInstance().currentTimeSeconds());
            }
        };
    }

    public void updateMonitoring() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StopWorkProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12039182)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12039182);
            return;
        }
        if (MonitorPrefs.isMonitorEnabled() && MonitorPrefs.isPercentHit(4194304)) {
            if (!this.receiverRegistered) {
                LogUtils2.logInfo("StopWorkProcessAliveMonitor", (Object) "stop work process start...");
                this.processName = ProcessUtils2.getCurrentProcessName();
                // Only the matching process reports the stored interval and listens for the begin
                // and end actions.
                if (isMainProcess()) {
                    reportStopWorkAliveTime();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("stop_work_begin_record_action");
                    intentFilter.addAction("stop_work_end_record_action");
                    this.receiver = new StopWorkRecordReceiver();
                    AppMonitorManager.getApplication().registerReceiver(this.receiver, intentFilter);
                }
                this.receiverRegistered = true;
            }
        } else if (this.receiverRegistered) {
            // Unregistering is wrapped so a platform exception, such as the one thrown for a
            // receiver that is not registered, is logged rather than thrown; the flag is cleared
            // either way.
            try {
                if (isMainProcess() && this.receiver != null) {
                    AppMonitorManager.getApplication().unregisterReceiver(this.receiver);
                }
            } catch (Exception e) {
                LogUtils2.logException("StopWorkProcessAliveMonitor", e);
            }
            this.receiverRegistered = false;
        }
    }

    private void reportStopWorkAliveTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StopWorkProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1346372)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1346372);
        } else if (isMainProcess()) {
            int stopWorkStartTime = MonitorPrefs.getStopWorkStartTime(this.processName);
            int stopWorkEndTime = MonitorPrefs.getStopWorkEndTime(this.processName);
            // Example: a start of 1000 and an end of 1450 report value 450, with startTime 1000
            // and the process as tags. Equal times, as right after startAliveTimer with no tick,
            // or any zero value report nothing.
            if (stopWorkStartTime > 0 && stopWorkEndTime > 0 && stopWorkEndTime > stopWorkStartTime) {
                MonitorReporter.newReport().setType("stopWorkWithoutWaybillProcessAliveTime").setTime(MonitorInfoHolder.getInstance().getTimeSeconds()).setValue(stopWorkEndTime - stopWorkStartTime).addTag("startTime", (Object) Integer.valueOf(stopWorkStartTime)).addTag("process", (Object) this.processName).send();
            }
            // Both times are reset to 0 whether or not a report was sent, so a later call does not
            // report the same interval again.
            MonitorPrefs.setStopWorkStartTime(this.processName, 0);
            MonitorPrefs.setStopWorkEndTime(this.processName, 0);
        }
    }

    /**
     * Handles the begin action: start and end are both set to the current second, so stopping
     * before the first tick leaves equal times and no report.
     */
    public void startAliveTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StopWorkProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9734117)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9734117);
            return;
        }
        TimerManager.getInstance().addListener(this.aliveTimerTask);
        int currentTimeSeconds = DefaultMonitor.getInstance().currentTimeSeconds();
        MonitorPrefs.setStopWorkStartTime(this.processName, currentTimeSeconds);
        MonitorPrefs.setStopWorkEndTime(this.processName, currentTimeSeconds);
    }

    /**
     * Handles the end action; the listener is removed before reporting, so no tick writes a new
     * end time after the values have been read and reset.
     */
    public void stopAliveTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StopWorkProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1797477)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1797477);
            return;
        }
        TimerManager.getInstance().removeListener(this.aliveTimerTask);
        reportStopWorkAliveTime();
    }

    /**
     * Matches the current process name against DefaultMonitor.getDeviceId2(), the same comparison
     * that ProcessAliveMonitor uses in isBackgroundProcess.
     */
    public boolean isMainProcess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StopWorkProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14567808)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14567808)).booleanValue();
        }
        return DefaultMonitor.getInstance().getDeviceId2().equals(ProcessUtils2.getCurrentProcessName());
    }
}
