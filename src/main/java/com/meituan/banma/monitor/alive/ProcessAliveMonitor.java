/*
 * Tracks how long each app process stays alive by storing a start time and a latest heartbeat time
 * in MonitorPrefs, keyed by process name. start is gated by the monitor switch and
 * isPercentHit(1). It first reports whatever start and heartbeat times are already stored for that
 * name, then writes fresh ones and registers a HeartbeatReceiver for an action built from the
 * package name. Each later onCallback broadcasts that action, and each process that registered the
 * receiver refreshes its own heartbeat through keepAlive. The started flag keeps onCallback silent
 * until start has registered the receiver.
 */
package com.meituan.banma.monitor.alive;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.DefaultMonitor;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.banma.monitor.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 记录进程存活时间
 */

public class ProcessAliveMonitor extends BaseCallback {
    public static final String TAG = "a";
    /**
     * changeQuickRedirect is handed to PatchProxy.isSupport at the top of most methods here; when
     * that check passes, PatchProxy.accessDispatch runs instead and the method body below it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ProcessAliveMonitor instance = new ProcessAliveMonitor();
    /**
     * Cached name of the current process that keys every MonitorPrefs entry written here;
     * isProcessNameUnknown refills it while it is empty or the literal "unknown".
     */
    public String processName;
    /**
     * Set only at the end of a start that passed its gates; onCallback sends no broadcast while it
     * is false.
     */
    public boolean started;

    public static ProcessAliveMonitor getInstance() {
        return instance;
    }

    public ProcessAliveMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15533217)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15533217);
            return;
        }
        this.started = false;
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4672279)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4672279);
            return;
        }
        // When monitoring is off or the percent check fails, the whole setup is skipped and
        // started stays false, so later callbacks do nothing.
        if (MonitorPrefs.isMonitorEnabled() && MonitorPrefs.isPercentHit(1)) {
            LogUtils2.logInfo(TAG, (Object) "process start...");
            this.processName = ProcessUtils2.getCurrentProcessName();
            // Order matters: reportAliveStatus must read the stored start and heartbeat times
            // before keepAlive and setLastStartTime overwrite them with the current second.
            reportAliveStatus();
            keepAlive();
            if (!isProcessNameUnknown()) {
                MonitorPrefs.setLastStartTime(this.processName, DefaultMonitor.getInstance().currentTimeSeconds());
            }
            // In the process that isWorkProcess matches, each start resets the push-crash flag in
            // MonitorPrefs to false.
            if (isWorkProcess()) {
                MonitorPrefs.setPushCrashed(false);
            }
            // The action is the same string in every process of the app, so one broadcast from
            // onCallback reaches the receiver in each process that ran start.
            IntentFilter intentFilter = new IntentFilter(getHeartbeatAction());
            AppMonitorManager.getApplication().registerReceiver(new HeartbeatReceiver(), intentFilter);
            this.started = true;
        }
    }

    @Override
    public void onCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8990466)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8990466);
        } else if (this.started) {
            // The gates are rechecked on every callback, so turning monitoring off after start
            // stops the heartbeats even though the receiver stays registered.
            if (MonitorPrefs.isMonitorEnabled() && MonitorPrefs.isPercentHit(1)) {
                if (AppMonitorManager.getApplication() != null) {
                    AppMonitorManager.getApplication().sendBroadcast(new Intent(getHeartbeatAction()));
                }
            }
        }
    }

    private void reportAliveStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2517052)) {
            // Nothing is reported when the process name cannot be resolved, or when both stored
            // times are zero or less.
            if (!isProcessNameUnknown()) {
                int lastStartTime = MonitorPrefs.getLastStartTime(this.processName);
                int aliveHeartbeat = MonitorPrefs.getAliveHeartbeat(this.processName);
                if (lastStartTime > 0 || aliveHeartbeat > 0) {
                    // Example: stored times of 1000 for the start and 1600 for the last heartbeat
                    // give startTime 1000 and endTime 1600, after which convert() is called on the
                    // bean.
                    AppStatusMonitorData appStatusMonitorData = new AppStatusMonitorData();
                    appStatusMonitorData.startTime = lastStartTime;
                    appStatusMonitorData.endTime = aliveHeartbeat;
                    appStatusMonitorData.convert();
                    // The process kind picks the code, tested in this order so the first match
                    // wins: isMainProcess gives 5003, isBackgroundProcess 5004, isWorkProcess
                    // 5005. A process matching none of them is not reported.
                    if (isMainProcess()) {
                        appStatusMonitorData.code = 5003;
                        MonitorReporter.reportAppStatus(AppMonitorManager.getApplication(), appStatusMonitorData);
                    } else if (isBackgroundProcess()) {
                        appStatusMonitorData.code = 5004;
                        MonitorReporter.reportAppStatus(AppMonitorManager.getApplication(), appStatusMonitorData);
                    } else if (isWorkProcess()) {
                        appStatusMonitorData.code = 5005;
                        MonitorReporter.reportAppStatus(AppMonitorManager.getApplication(), appStatusMonitorData);
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2517052);
        }
    }

    /**
     * Writes the current second as this process's latest heartbeat, once from start and again on
     * each heartbeat broadcast. After the process dies, the last value written is what the next
     * start reports as endTime.
     */
    public void keepAlive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5052173)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5052173);
            return;
        }
        if (!isProcessNameUnknown()) {
            MonitorPrefs.setAliveHeartbeat(this.processName, DefaultMonitor.getInstance().currentTimeSeconds());
        }
        LogUtils2.logInfo(TAG, (Object) "process alive...");
    }

    /**
     * Appends the suffix to the package name with no separator, so a package a.b.c gives
     * a.b.cHeartbeatReceiver. Every call also runs AppMonitorManager.loadReportSchedule.
     */
    public String getHeartbeatAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10336176)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10336176);
        }
        AppMonitorManager.loadReportSchedule();
        return AppMonitorManager.getApplication().getPackageName() + "HeartbeatReceiver";
    }

    /**
     * When the cached name is empty or "unknown", this asks ProcessUtils2 again and caches the
     * answer, so it can change processName as a side effect. It returns true only if the retried
     * name is still empty or "unknown".
     */
    private boolean isProcessNameUnknown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        boolean unknown = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4439416)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4439416)).booleanValue();
        }
        if (TextUtils.isEmpty(this.processName) || this.processName.equals("unknown")) {
            this.processName = ProcessUtils2.getCurrentProcessName();
        }
        if (TextUtils.isEmpty(this.processName) || this.processName.equals("unknown")) {
            unknown = true;
        }
        return unknown;
    }

    /**
     * Unlike isProcessNameUnknown, these three checks ask ProcessUtils2 for the current name on
     * each call instead of using processName; this one matches it against
     * DefaultMonitor.getPrefix().
     */
    public boolean isMainProcess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16542697)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16542697)).booleanValue();
        }
        return DefaultMonitor.getInstance().getPrefix().equals(ProcessUtils2.getCurrentProcessName());
    }

    /**
     * True when the current process name equals DefaultMonitor.getVersionName().
     */
    public boolean isWorkProcess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10913835)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10913835)).booleanValue();
        }
        return DefaultMonitor.getInstance().getVersionName().equals(ProcessUtils2.getCurrentProcessName());
    }

    /**
     * True when the current process name equals DefaultMonitor.getDeviceId2().
     */
    public boolean isBackgroundProcess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15430699)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15430699)).booleanValue();
        }
        return DefaultMonitor.getInstance().getDeviceId2().equals(ProcessUtils2.getCurrentProcessName());
    }

    /**
     * Returns false when there is no ActivityManager or the process list is null or empty.
     * Otherwise it looks for an exact name match, and processName must be non-null.
     */
    public static boolean isProcessRunning(String processName) {
        Object[] objArr = {processName};
        ChangeQuickRedirect changeQuickRedirect = ProcessAliveMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1537391)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1537391)).booleanValue();
        }
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager) AppMonitorManager.getApplication().getSystemService("activity");
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (processName.equals(runningAppProcessInfo.processName)) {
                return true;
            }
        }
        return false;
    }
}
