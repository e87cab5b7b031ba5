/*
 * Wraps one unit of script work for an AlgExecutor with timing and outcome reporting. start()
 * stamps the start time and fires onPrepare, run() executes the action and captures any throwable
 * as failure, and finish() stamps the end time, delivers the outcome and then onComplete.
 * IoTEngineConfig.TASK_OPT_SWITCH decides whether a failure caught in run() is reported at once or
 * later in finish(). getDuration() gives the milliseconds between the two stamps, so start() must
 * precede finish() for it to be meaningful.
 */
package com.meituan.banma.matrix.algdeploy.task;

import android.os.SystemClock;

import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ScheduledFuture;

public class ScriptTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlgExecutor executor;
    /**
     * Milliseconds, since the monitor schedules the timeout with TimeUnit.MILLISECONDS; fixed once
     * in the constructor.
     */
    public int timeout;
    public String modelKey;
    public String taskKey;
    public Runnable action;
    public TaskCallback callback;
    public long startTime;
    public long endTime;

    /**
     * Set by the monitoring callback's onPrepare and cancelled in its onComplete; stays null if no
     * such callback ran.
     */
    public ScheduledFuture timeoutFuture;
    /**
     * Holds the wrapped throwable from run(); finish() consults it to choose between onFailure and
     * onSuccess.
     */
    public Throwable failure;

    public ScriptTask(AlgExecutor executor, String taskKey, Runnable action, TaskCallback callback) {
        Object[] objArr = {executor, taskKey, action, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If changeQuickRedirect holds a replacement for this method, PatchProxy runs it and the
        // body below is skipped; every method in this class opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10388516)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10388516);
            return;
        }
        this.executor = executor;
        this.modelKey = executor.modelKey;
        this.taskKey = taskKey;
        this.action = action;
        this.callback = callback;
        // A per-executor taskTimeout of zero or below falls back to the engine-wide
        // IOT_ENGINE_TASK_TIMEOUT.
        if (executor.extCfg.taskTimeout > 0) {
            this.timeout = executor.extCfg.taskTimeout;
        } else {
            this.timeout = IotEngineMonitorNew.getInstance().iotMonitorConfig.IOT_ENGINE_TASK_TIMEOUT;
        }
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2766531)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2766531);
            return;
        }
        // elapsedRealtime is monotonic, so the measured duration is unaffected by wall-clock
        // changes.
        this.startTime = SystemClock.elapsedRealtime();
        TaskCallback taskCallback = this.callback;
        if (taskCallback != null) {
            taskCallback.onPrepare();
        }
    }

    /**
     * Calls at most one of onFailure or onSuccess (none when run() already reported the failure),
     * then always calls onComplete.
     */
    public void finish(Throwable error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8085496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8085496);
            return;
        }
        this.endTime = SystemClock.elapsedRealtime();
        if (this.callback != null) {
            // With TASK_OPT_SWITCH at 1, run() only stores the failure, and it is reported here.
            // That stored failure takes precedence over error.
            if (IoTEngineConfig.TASK_OPT_SWITCH == 1 && this.failure != null) {
                this.callback.onFailure(this.failure);
            } else if (error != null) {
                this.callback.onFailure(error);
            } else if (this.failure == null) {
                this.callback.onSuccess();
            }
            this.callback.onComplete();
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15757294)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15757294);
            return;
        }
        try {
            // Any Throwable, including Errors, is caught here, so the thread executing the task
            // never sees it.
            this.action.run();
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.modelKey);
            sb.append(" ");
            sb.append(this.taskKey);
            sb.append(" occurred error");
            // For modelKey "m1" and taskKey "main" the message reads "m1 main occurred error",
            // with the original throwable kept as cause.
            this.failure = new IotEngineException(sb.toString(), e);
            TaskCallback taskCallback = this.callback;
            if (taskCallback != null && IoTEngineConfig.TASK_OPT_SWITCH == 0) {
                taskCallback.onFailure(this.failure);
            }
        }
    }

    public int getDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13188311)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13188311);
        }
        // Both stamps come from elapsedRealtime, so the result is in milliseconds; if finish() has
        // not run, endTime is still 0 and the value is negative.
        return (int) (this.endTime - this.startTime);
    }
}
