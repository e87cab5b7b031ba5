/*
 * Schedules script work for each AlgExecutor onto that executor's bound IoTEngineExecutorService
 * and monitors every task it accepts. bind registers an engine and a runtime per executor;
 * injectBridges, evaluate, runMain, runKeyEvent and quit each build a ScriptTask whose action
 * fetches the engine again when it runs, and hand it to submit. submit checks that the engine is
 * bound, created and not destroyed and that the runtime is live, then swaps in a
 * MonitoredTaskCallback. That wrapper schedules a TimeoutTask on one shared monitor thread and
 * feeds errors, durations and outcomes to the metrics, tracking and auto-fuse components.
 */
package com.meituan.banma.matrix.algdeploy.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.exception.IotTaskTimeoutException;
import com.meituan.banma.matrix.algdeploy.runtime.IoTEngineExecutorService;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.runtime.timer.DelayCommand;
import com.meituan.banma.matrix.algdeploy.runtime.timer.NativeTimerCancelCommand;
import com.meituan.banma.matrix.algdeploy.runtime.timer.NativeTimerCommand;
import com.meituan.banma.matrix.autofuse.AlgTracker;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.iotengine.base.EngineCrashHandler;
import com.meituan.banma.matrix.iotengine.base.JsEngine;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.iotengine.monitor.perf.PerfMonitor;
import com.meituan.banma.matrix.iotengine.monitor.perf.calculate.EnginePerfMonitor;
import com.meituan.banma.matrix.verify.VerifyManager;
import com.meituan.banma.matrix.verify.bean.VerifyCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScriptTaskManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both maps are keyed by the same executor and are filled and cleared together by bind/unbind.
     * submit() drops any task whose executor is missing from either map. Each map is a
     * synchronized wrapper around a HashMap.
     */
    public static final Map<AlgExecutor, JsEngine> engines = Collections.synchronizedMap(new HashMap<AlgExecutor, JsEngine>());
    public static final Map<AlgExecutor, IoTEngineExecutorService> runtimes = Collections.synchronizedMap(new HashMap<AlgExecutor, IoTEngineExecutorService>());

    /**
     * One thread serves the timeouts of every task across all executors, so TimeoutTask bodies run
     * one at a time; the EngineCrashHandler installed here is what lets reportError forward errors
     * raised on this thread.
     */
    public final static ScheduledExecutorService monitorExecutor = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Logger2.debug("ScriptTaskManager", "script task manager create thread for monitor.");
                    Thread mThread = new Thread(r, "script_task_monitor");
                    mThread.setUncaughtExceptionHandler(new EngineCrashHandler());
                    return mThread;
                }
            });

    /**
     * Exposes the shared monitor thread; MonitoredTaskCallback schedules each task's timeout
     * through it.
     */
    public static ScheduledExecutorService getMonitorExecutor() {
        return monitorExecutor;
    }


    public static ScriptTaskManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The holder class is initialised on first use, so INSTANCE is built lazily and exactly
        // once under the JVM's class-initialisation locking.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4955201) ? (ScriptTaskManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4955201) : com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager.SingletonHolder.getInstance();
    }

    private ScriptTaskManager() {
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final ScriptTaskManager INSTANCE = new ScriptTaskManager();

        public static com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Calling bind again for the same key replaces both entries; it must happen before any task
     * for that executor is submitted, or submit logs "not bind" and drops the task.
     */
    public void bind(AlgExecutor key, JsEngine engine, IoTEngineExecutorService runtime) {
        Object[] objArr = {key, engine, runtime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4170155)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4170155);
        } else {
            engines.put(key, engine);
            runtimes.put(key, runtime);
        }
    }

    /**
     * Removing the key makes submit reject every later task for this executor.
     */
    public void unbind(AlgExecutor key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13973554)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13973554);
        } else {
            engines.remove(key);
            runtimes.remove(key);
        }
    }

    public void injectBridges(@NonNull final AlgExecutor executor, TaskCallback callback) {
        Object[] objArr = {executor, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14901759)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14901759);
        } else {
            // Runs on the executor's runtime rather than the caller's thread; the engine is
            // fetched when the task runs, not when it is queued.
            submit(new ScriptTask(executor, "inject_bridges", new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    JsEngine engine = engines.get(executor);
                    // Bridges listed in the executor's extCfg are bound first, then the timer,
                    // timer-cancel and delay commands, each tied to this executor.
                    NativeBridgeManager.getInstance().bindBridges(engine, executor.extCfg.bridges);
                    engine.registerCommand(new NativeTimerCommand(executor));
                    engine.registerCommand(new NativeTimerCancelCommand(executor));
                    engine.registerCommand(new DelayCommand(executor));
                    // Drainage bridges are bound only when the runtime engine enables them.
                    if (executor.runtimeEngine.drainageEnabled) {
                        NativeBridgeManager.getInstance().bindDrainages(executor, engine);
                    }
                }
            }, callback));
        }
    }

    public void evaluate(@NonNull final AlgExecutor executor, TaskCallback callback) {
        Object[] objArr = {executor, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11961421)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11961421);
        } else {
            // The task key carries the model version, so for version "2.1" the key, and every
            // metric name built from it, reads "evaluate_2.1".
            submit(new ScriptTask(executor, "evaluate_" + executor.runtimeEngine.modelInfo.version, new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    JsEngine engine = engines.get(executor);
                    // shouldSkipDecrypt chooses between loading the bundle from the model
                    // directory with the configured main script and evaluating the script stored
                    // under the runtime's cache key.
                    if (executor.runtimeEngine.shouldSkipDecrypt()) {
                        engine.evaluateBundle(executor.runtimeEngine.getModelDir(), executor.extCfg.mainScript);
                    } else {
                        engine.evaluateScript(executor.runtimeEngine.getCacheKey(), executor.modelKey);
                    }
                }
            }, callback));
        }
    }

    public void runMain(@NonNull AlgExecutor executor, TaskCallback callback) {
        Object[] objArr = {executor, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2473264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2473264);
        } else {
            // The task key equals the script function name, so metrics for this call are keyed as
            // modelKey_main.
            runScript(executor, "main", null, callback);
        }
    }

    public void runKeyEvent(@NonNull AlgExecutor executor, Object[] args, TaskCallback callback) {
        Object[] objArr = {executor, args, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14116363)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14116363);
        } else {
            // args are passed unchanged to the script's keyEvent function.
            runScript(executor, "keyEvent", args, callback);
        }
    }

    public void quit(@NonNull AlgExecutor executor, TaskCallback callback) {
        Object[] objArr = {executor, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15827570)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15827570);
        } else {
            // Native timers are cancelled synchronously on the calling thread, before the quit
            // task is even queued.
            NativeTimerCommand.cancelAll(executor);
            runScript(executor, "quit", null, callback);
        }
    }

    public void runScript(@NonNull final AlgExecutor executor, final String name, final Object[] args, TaskCallback callback) {
        Object[] objArr = {executor, name, args, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15021930)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15021930);
        } else {
            submit(new ScriptTask(executor, name, new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Calls the named function of this model on the engine found at run time,
                    // passing null when the caller supplied no arguments.
                    engines.get(executor).callFunction(executor.modelKey, name, args);
                }
            }, callback));
        }
    }

    public void submit(ScriptTask task) {
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14174060)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14174060);
            return;
        }
        // Both lookups must succeed; a missing engine or runtime ends at the "not bind" log below
        // and the task is dropped.
        JsEngine jsEngine = engines.get(task.executor);
        IoTEngineExecutorService scriptRuntime = runtimes.get(task.executor);
        // None of the rejection paths below invokes the task's callback, so a dropped task gets no
        // onPrepare, onFailure or onComplete.
        if (jsEngine != null && scriptRuntime != null) {
            // Only a task keyed exactly "create" may be submitted before the engine reports it is
            // created.
            if (!jsEngine.isCreated() && !TextUtils.equals(task.taskKey, "create")) {
                Logger2.error("ScriptTaskManager", task.modelKey + " engine has not created!");
                // For engineType 2 the whole executor is stopped as well; for other types the task
                // is just dropped.
                if (2 == task.executor.extCfg.engineType) {
                    task.executor.stop();
                    return;
                }
                return;
            } else if (jsEngine.isDestroyed()) {
                Logger2.error("ScriptTaskManager", task.modelKey + " engine has destroyed!");
                return;
            } else if (scriptRuntime.isShutdown()) {
                Logger2.error("ScriptTaskManager", task.modelKey + " engine executor service has shutdown!");
                return;
            } else {
                // The wrapper's constructor reads task.callback before this assignment replaces
                // it, so the caller's callback is kept inside the wrapper; it must be installed
                // before execute so that finish() and TimeoutTask go through it.
                task.callback = new MonitoredTaskCallback(task);
                scriptRuntime.execute(task);
                return;
            }
        }
        Logger2.error("ScriptTaskManager", task.modelKey + " engine has not bind!");
    }

    // Wraps the task's own callback with timeout scheduling, error reporting and performance tracking.
    private static class MonitoredTaskCallback implements TaskCallback {

        public static ChangeQuickRedirect changeQuickRedirect;

        public ScriptTask task;
        /**
         * The caller's callback as it was before submit replaced it; it may be null, and each hook
         * checks for that.
         */
        public TaskCallback callback;

        public MonitoredTaskCallback(ScriptTask task) {
            Object[] objArr = {task};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3942180)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3942180);
                return;
            }
            this.task = task;
            this.callback = task.callback;
        }

        @Override // com.meituan.banma.matrix.algdeploy.task.TaskCallback
        public void onPrepare() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11355046)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11355046);
                return;
            }
            // The timeout clock starts here, before the caller's onPrepare, so time spent in that
            // hook counts toward the limit; with a 3000 ms timeout the TimeoutTask fires 3000 ms
            // after this line unless onComplete cancels it first.
            this.task.timeoutFuture = getMonitorExecutor().schedule(new TimeoutTask(this.task), this.task.timeout, TimeUnit.MILLISECONDS);
            TaskCallback taskCallback = this.callback;
            if (taskCallback != null) {
                try {
                    taskCallback.onPrepare();
                } catch (Throwable e) {
                    // A throwing caller hook is counted under a key such as
                    // "m1_main_beforeExecute_NullPointerException" and reported instead of
                    // propagating into the task.
                    IotEngineMonitorNew.getInstance().incrementEvaluateError(this.task.modelKey + "_" + this.task.taskKey + "_beforeExecute_" + e.getClass().getSimpleName());
                    reportError(e);
                }
            }
            EnginePerfMonitor.getInstance().reportTask(this.task);
        }

        @Override // com.meituan.banma.matrix.algdeploy.task.TaskCallback
        public void onFailure(Throwable error) {
            Object[] objArr = {error};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7649382)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7649382);
                return;
            }
            // Each failure, including timeouts raised by TimeoutTask, is counted under
            // modelKey_taskKey_SimpleName, for example "m1_main_IotTaskTimeoutException", before
            // the caller's hook runs.
            IotEngineMonitorNew.getInstance().incrementEvaluateError(this.task.modelKey + "_" + this.task.taskKey + "_" + error.getClass().getSimpleName());
            reportError(error);
            TaskCallback taskCallback = this.callback;
            if (taskCallback != null) {
                try {
                    taskCallback.onFailure(error);
                } catch (Throwable e) {
                    IotEngineMonitorNew.getInstance().incrementEvaluateError(this.task.modelKey + "_" + this.task.taskKey + "_executeError_" + e.getClass().getSimpleName());
                    reportError(e);
                }
            }
            // The stack trace string is recorded for this task, and checkAndFuse then runs for
            // this executor after each failure.
            AlgTracker.getInstance().recordTask(this.task.modelKey, this.task.taskKey, Log.getStackTraceString(error));
            AutoFuseManager.getInstance().checkAndFuse(this.task.executor);
        }

        @Override // com.meituan.banma.matrix.algdeploy.task.TaskCallback
        public void onSuccess() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14210696)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14210696);
                return;
            }
            TaskCallback taskCallback = this.callback;
            if (taskCallback != null) {
                try {
                    taskCallback.onSuccess();
                } catch (Throwable e) {
                    IotEngineMonitorNew.getInstance().incrementEvaluateError(this.task.modelKey + "_" + this.task.taskKey + "_executeSuccess_" + e.getClass().getSimpleName());
                    reportError(e);
                }
            }
            // A null trace is passed for the success case, where onFailure passes the stack trace.
            AlgTracker.getInstance().recordTask(this.task.modelKey, this.task.taskKey, null);
            EnginePerfMonitor.getInstance().reportTaskSuccess(this.task);
        }

        @Override // com.meituan.banma.matrix.algdeploy.task.TaskCallback
        public void onComplete() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8136297)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8136297);
                return;
            }
            // If the timeout has already fired, the future is done and left in place; otherwise it
            // is cancelled with interruption allowed and cleared. A timed-out task thus gets
            // onFailure from TimeoutTask and later its own outcome from finish().
            if (!this.task.timeoutFuture.isDone()) {
                this.task.timeoutFuture.cancel(true);
                this.task.timeoutFuture = null;
            }
            // getDuration relies on finish() setting endTime before it calls onComplete, which it
            // does; the value in milliseconds is recorded under modelKey_taskKey.
            IotEngineMonitorNew.getInstance().recordTimeConsuming(this.task.modelKey + "_" + this.task.taskKey, this.task.getDuration());
            VerifyManager.getInstance().logVerify("ScriptTaskManager", 3, this.task.modelKey, VerifyCode.SCRIPT_EXEC_TIME_CONSUME, this.task.taskKey, Integer.valueOf(this.task.getDuration()));
            TaskCallback taskCallback = this.callback;
            if (taskCallback != null) {
                try {
                    taskCallback.onComplete();
                } catch (Throwable e) {
                    IotEngineMonitorNew.getInstance().incrementEvaluateError(this.task.modelKey + "_" + this.task.taskKey + "_afterExecute_" + e.getClass().getSimpleName());
                    reportError(e);
                }
            }
            PerfMonitor.getInstance().onTaskStage(this.task.modelKey, this.task.taskKey);
            EnginePerfMonitor.getInstance().reportTaskTimeConsuming(this.task, this.task.getDuration());
        }

        private void reportError(Throwable error) {
            Object[] objArr = {error};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16681804)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16681804);
                return;
            }
            // Errors are forwarded only when the current thread's uncaught handler is an
            // EngineCrashHandler, as on the monitor thread; on other threads this method does
            // nothing.
            Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
            if (handler instanceof EngineCrashHandler) {
                ((EngineCrashHandler) handler).onTaskError(this.task.modelKey, this.task.taskKey, error);
                EnginePerfMonitor.getInstance().reportTaskError(task, error);
            }
        }
    }

    // Fires on the monitor thread when a task has not completed within its timeout.
    private static class TimeoutTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ScriptTask task;

        public TimeoutTask(ScriptTask task) {
            Object[] objArr = {task};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11042671)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11042671);
                return;
            }
            this.task = task;
        }

        @Override // java.lang.Runnable
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4128098)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4128098);
                return;
            }
            if (this.task.callback != null) {
                // task.callback is the MonitoredTaskCallback installed by submit, so the timeout
                // passes through its counting, tracking and fuse check, and this can happen while
                // the task is still running.
                this.task.callback.onFailure(new IotTaskTimeoutException(this.task.modelKey + " " + this.task.taskKey + " task timeout."));
            }
            EnginePerfMonitor.getInstance().reportTaskTimeout(this.task, this.task.timeout);
            Map<String, Object> map = new HashMap();
            map.put("modelKey", this.task.modelKey);
            map.put("taskKey", this.task.taskKey);
            map.put("timeout", this.task.timeout);
            // For model key "m1" the event is named "matrixTaskTimeout_m1", carrying the model
            // key, task key and timeout in milliseconds with a corrected timestamp.
            MatrixReportEvent event = new MatrixReportEvent("matrixTaskTimeout_" + this.task.modelKey, TimeSync.getCorrectedTime(), map);
            MatrixEventBus.getInstance().post(event);
            AlgTracker.getInstance().recordTaskTimeout(this.task.modelKey, this.task.taskKey);
            // checkAndFuse was already reached through the wrapper's onFailure above and runs
            // again here.
            AutoFuseManager.getInstance().checkAndFuse(this.task.executor);
            // The schedule is one-shot, so run() is not reached again; clearing the reference
            // releases the task even while this runnable is still held.
            this.task = null;
        }
    }
}
