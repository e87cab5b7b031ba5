/*
 * Reports whether the main, daemon and push processes are running, and whether the push socket is
 * connected. schedule posts PeriodicTask after a random delay; each run calls onCallback on the
 * singleton and then reposts itself 60 seconds later on the same Handler. onCallback does nothing
 * further when monitoring is disabled or the monitor state counts as idle. It reports only when
 * isLastReportWithin accepts the window ending now, and each single report is further sampled
 * through isPercentHit.
 */
package com.meituan.banma.monitor.appstatus;

import android.os.Handler;

import com.meituan.banma.monitor.bean.BaseServiceStatus;
import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.DefaultMonitor;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.alive.ProcessAliveMonitor;
import com.meituan.banma.monitor.push.PushStateMonitor;
import com.meituan.banma.monitor.report.MonitorReporter;

import java.util.Random;

public class ProcessStatusMonitor extends BaseCallback {

    public static final String TAG = "b";

    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    public volatile static ProcessStatusMonitor instance;
    public Handler handler;
    public PeriodicTask periodicTask;

    public static ProcessStatusMonitor getInstance() {
        if (instance == null) {
            synchronized (ProcessStatusMonitor.class) {
                if (instance == null) {
                    instance = new ProcessStatusMonitor();
                }
            }
        }
        return instance;
    }

    public ProcessStatusMonitor() {
        // A Handler built with no Looper argument binds to the Looper of the constructing thread.
        // The first getInstance call must therefore happen on a thread that has one, and the
        // periodic task runs on that thread.
        handler = new Handler();
        periodicTask = new PeriodicTask();
    }

    private static class PeriodicTask implements Runnable {
        @Override
        public void run() {
            // The task resolves the singleton on every run instead of holding a reference, so it
            // always works through getInstance's handler.
            ProcessStatusMonitor.getInstance().onCallback();
            ProcessStatusMonitor.getInstance().handler.postDelayed(this, 60 * 1000);
        }
    }

    @Override
    public void onCallback() {
        // removeCallbacks drops any pending post of periodicTask that is queued on the handler.
        if (!MonitorPrefs.isMonitorEnabled() || isSystemIdle()) {
            handler.removeCallbacks(periodicTask);
        } else {
            // The window passed below runs from 60 * 1000 before the current timestamp up to it;
            // alive monitoring and the process reports run only if the check passes.
            long now = DefaultMonitor.getInstance().getTimestamp();
            if (MonitorPrefs.isLastReportWithin(now - 60 * 1000, now)) {
                ProcessAliveMonitor.getInstance().onCallback();
                reportAllProcesses();
            }
        }
    }

    private boolean isSystemIdle() {
        // Only the low three bits of the monitor state are tested; when all three are zero the
        // system counts as idle.
        return (MonitorPrefs.getMonitorState() & 7) == 0;
    }

    private void reportAllProcesses() {
        reportProcess(DefaultMonitor.getInstance().getMainProcessName(), "Main");
        reportProcess(DefaultMonitor.getInstance().getDaemonProcessName(), "Daemon");
        reportProcess(DefaultMonitor.getInstance().getPushProcessName(), "Push");
        reportPushStatus();
    }

    private void reportProcess(String process, String postfix) {

        // Each process is sampled on its own through isPercentHit(1), so some of the three may be
        // reported in a cycle while others are not.
        if (!MonitorPrefs.isPercentHit(1)) {
            return;
        }

        boolean alive = ProcessAliveMonitor.isProcessRunning(process);

        BaseServiceStatus status = new BaseServiceStatus();
        if (alive) {
            // The key joins the state with the postfix, giving for example processAliveMain or
            // processDeadDaemon.
            status.key = "processAlive" + postfix;
        } else {
            status.key = "processDead" + postfix;
        }
        status.time = DefaultMonitor.getInstance().currentTimeSeconds();
        status.addCommonTags();

        MonitorReporter.report(AppMonitorManager.getApplication(), status);
    }

    private void reportPushStatus() {
        // The push status uses its own isPercentHit(4) check, separate from the process checks.
        if (!MonitorPrefs.isPercentHit(4)) {
            return;
        }

        boolean connected = PushStateMonitor.isConnected();
        BaseServiceStatus status = new BaseServiceStatus();
        if (connected) {
            status.key = "pushSocketConnected";
        } else {
            status.key = "pushSocketDisconnected";
        }
        status.time = DefaultMonitor.getInstance().currentTimeSeconds();
        status.addCommonTags();
        MonitorReporter.report(AppMonitorManager.getApplication(), status);
    }

    /**
     * 定时任务在随机延迟后触发，每60秒进行一次上报
     */
    public void schedule() {
        // The first run waits a random 0 to 59999 ms. Each call posts the runnable again, so
        // calling schedule twice starts two repeating chains.
        handler.postDelayed(periodicTask, new Random().nextInt(60000));
    }
}
