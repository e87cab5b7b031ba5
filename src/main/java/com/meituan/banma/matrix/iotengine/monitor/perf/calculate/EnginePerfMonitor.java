/*
 * Turns script-engine lifecycle and script-task activity into metrics: a name, a float value and a
 * tag map that carries engineType, modelKey, version, method and error fields. Public report
 * methods check the switch, map a task's scriptType or a file extension to "JS" or "Python", pick
 * a metric from the task key, and all of them reach dispatchMetric. Metrics that ScriptMetricNames
 * recognises are buffered in aggregatedData under a lock, and any other metric is sent at once
 * through sendMetric. A single-thread scheduler runs AggregateReportTask at a fixed interval in
 * minutes; it reduces each buffered list to one value, sends it and empties the buffer. Every
 * method first asks PatchProxy.isSupport and, when that returns true, passes its arguments to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.calculate;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.runtime.IoTEngineManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.task.ScriptTask;
import com.meituan.banma.matrix.iotengine.base.EngineCrashHandler;
import com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EnginePerfMonitor {

    /**
     * Enable flag read lazily: -1 means not read yet, isEnabled copies
     * IotMonitorConfig.IOT_ENGINE_PERF_MONITOR_SWITCH on first use, and only the value 1 enables
     * reporting. Once the field is non-negative it is never re-read, so a later change to the
     * config has no effect while it stays set.
     */
    public static int switchState = -1;
    /**
     * Value of the engineType tag for Python scripts; getEngineType returns it for scriptType 2
     * and getEngineTypeByExt returns it for ".py".
     */
    public static String pythonEngineType = "Python";
    /**
     * Value of the engineType tag for JS scripts; returned for scriptType 0 and for the extension
     * ".js".
     */
    public static String jsEngineType = "JS";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs AggregateReportTask; it has one worker thread, so two flushes never overlap.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Buffer of pending known metrics: metric name, then tag map, then the values reported since
     * the last flush. Tag maps are hash keys, so two reports share a list only when their maps are
     * equal by content (same keys and values), and a map must not be changed after it is passed in
     * or its list can no longer be found. Every access synchronizes on this map object.
     */
    public Map<String, Map<Map<String, Object>, List<Float>>> aggregatedData;

    /**
     * Private, so getInstance is the only way to obtain the monitor. The scheduler and buffer are
     * built regardless of the switch, but the periodic flush is only scheduled when isEnabled is
     * true at construction time.
     */
    private EnginePerfMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9134860)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9134860);
            return;
        }
        // The factory names the worker thread and attaches EngineCrashHandler, so an uncaught
        // error on the report thread goes to that handler instead of the default one.
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Logger2.debug("EnginePerfMonitor", "EnginePerfMonitor thread create");
                Thread thread = new Thread(runnable, "iot_engine_report2perf_monitor");
                // 线程异常捕获
                thread.setUncaughtExceptionHandler(new EngineCrashHandler());
                return thread;
            }
        });

        // The buffer must exist before the flush is scheduled. The first flush runs one full
        // interval after construction, because the initial delay equals the period.
        aggregatedData = new HashMap<>();

        // 上报定时器
        if (isEnabled())
            scheduler.scheduleAtFixedRate(new AggregateReportTask(), IotMonitorConfig.IOT_ENGINE_PERF_MONITOR_AGGREGATE_REPORT_INTERVAL, IotMonitorConfig.IOT_ENGINE_PERF_MONITOR_AGGREGATE_REPORT_INTERVAL, TimeUnit.MINUTES);
    }

    /**
     * Returns the one shared monitor, built the first time InstanceHolder is touched.
     */
    public static EnginePerfMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10435986)) {
            return (EnginePerfMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10435986);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE once, on first access to this class, even when
     * several threads call getInstance at the same time.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final static EnginePerfMonitor INSTANCE = new EnginePerfMonitor();

        public static EnginePerfMonitor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Counts one engine initialisation attempt. engineType is used as given, with no mapping or
     * emptiness check, unlike the deliver reports.
     */
    public void reportInit(String engineType) {
        if (!PatchProxy.isSupport(new Object[]{engineType}, this, changeQuickRedirect, 9825029)) {
            if (isEnabled()) {
                ArrayMap<String, Object> tag = new ArrayMap<>();
                tag.put("engineType", engineType);
                reportEvent("matrix_engine_quality_init", tag);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType}, this, changeQuickRedirect, 9825029);
        }
    }

    /**
     * Counts one successful engine initialisation, tagged only with the engine type.
     */
    public void reportInitSuccess(String engineType) {
        if (!PatchProxy.isSupport(new Object[]{engineType}, this, changeQuickRedirect, 9634477)) {
            if (isEnabled()) {
                ArrayMap<String, Object> tag = new ArrayMap<>();
                tag.put("engineType", engineType);
                reportEvent("matrix_engine_quality_init_success", tag);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType}, this, changeQuickRedirect, 9634477);
        }
    }

    /**
     * Counts one failed initialisation; errorType and error go into the tag unchanged, null
     * included.
     */
    public void reportInitError(String engineType, String errorType, String error) {
        if (!PatchProxy.isSupport(new Object[]{engineType, errorType, error}, this, changeQuickRedirect, 16106926)) {
            if (isEnabled()) {
                ArrayMap<String, Object> tag = new ArrayMap<>();
                tag.put("engineType", engineType);
                tag.put("errorType", errorType);
                tag.put("error", error);
                reportEvent("matrix_engine_quality_init_error", tag);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, errorType, error}, this, changeQuickRedirect, 16106926);
        }
    }

    /**
     * Sends the initialisation duration as the metric value. Whether it is buffered or sent at
     * once depends on ScriptMetricNames.isKnownMetric.
     */
    public void reportInitTime(String engineType, float time) {
        if (!PatchProxy.isSupport(new Object[]{engineType, new Float(time)}, this, changeQuickRedirect, 15906072)) {
            if (isEnabled()) {
                ArrayMap<String, Object> tag = new ArrayMap<>();
                tag.put("engineType", engineType);
                dispatchMetric("matrix_engine_property_init_time_consuming", time, tag);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, new Float(time)}, this, changeQuickRedirect, 15906072);
        }
    }

    /**
     * Reports two counts under one metric name: the size of IoTEngineManager.type2Engines tagged
     * Python and the size of IoTEngineManager.sharedEngines tagged JS. The different engineType
     * tags keep the two values in separate buffer lists. reportEvaluate and reportDestroy call
     * this after their own event.
     */
    public void reportRuntimeTaskNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2286122)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2286122);
            return;
        }
        if (isEnabled()) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", pythonEngineType);
            dispatchMetric("matrix_engine_property_runtime_task_num", IoTEngineManager.type2Engines.size(), tag);

            ArrayMap<String, Object> tag2 = new ArrayMap<>();
            tag2.put("engineType", jsEngineType);
            dispatchMetric("matrix_engine_property_runtime_task_num", IoTEngineManager.sharedEngines.size(), tag2);
        }
    }

    /**
     * The first argument is a file extension, not an engine name. It is mapped through
     * getEngineTypeByExt, and any extension other than exactly ".js" or ".py" yields "" and
     * nothing is reported.
     */
    public void reportDeliver(String engineType, String modelKey, String version) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 12979099)) {
            if (isEnabled()) {
                engineType = getEngineTypeByExt(engineType);
                if (!TextUtils.isEmpty(engineType)) {
                    ArrayMap<String, Object> tag = new ArrayMap<>();
                    tag.put("engineType", engineType);
                    tag.put("modelKey", modelKey);
                    tag.put("version", version);
                    reportEvent("matrix_script_quality_deliver", tag);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 12979099);
        }
    }

    /**
     * Same extension mapping and skip rule as reportDeliver, for a successful delivery.
     */
    public void reportDeliverSuccess(String engineType, String modelKey, String version) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 12997174)) {
            if (isEnabled()) {
                engineType = getEngineTypeByExt(engineType);
                if (!TextUtils.isEmpty(engineType)) {
                    ArrayMap<String, Object> tag = new ArrayMap<>();
                    tag.put("engineType", engineType);
                    tag.put("modelKey", modelKey);
                    tag.put("version", version);
                    reportEvent("matrix_script_quality_deliver_success", tag);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 12997174);
        }
    }

    /**
     * Same extension mapping and skip rule as reportDeliver; errorType and error are added to the
     * tag as given.
     */
    public void reportDeliverError(String engineType, String modelKey, String version, String errorType, String error) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, errorType, error}, this, changeQuickRedirect, 7462801)) {
            if (isEnabled()) {
                engineType = getEngineTypeByExt(engineType);
                if (!TextUtils.isEmpty(engineType)) {
                    ArrayMap<String, Object> tag = new ArrayMap<>();
                    tag.put("engineType", engineType);
                    tag.put("modelKey", modelKey);
                    tag.put("version", version);
                    tag.put("errorType", errorType);
                    tag.put("error", error);
                    reportEvent("matrix_script_quality_deliver_error", tag);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, errorType, error}, this, changeQuickRedirect, 7462801);
        }
    }

    /**
     * Entry point for the start of a task. A null task, a missing executor or engine, or a
     * scriptType other than 0 or 2 gives an empty engine type, so the method stops before
     * task.taskKey is read.
     */
    public void reportTask(ScriptTask task) {
        if (!PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 5367300)) {
            if (isEnabled()) {
                String engineType = getEngineType(task);
                if (!TextUtils.isEmpty(engineType)) {
                    // Uses contains, not equals: any key holding "evaluate", such as
                    // "evaluateAsync", counts as an evaluate. Only the exact key "destroy" counts
                    // as a destroy, and every other key, null or empty included, is reported as an
                    // invoke with taskKey as its method.
                    if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
                        reportEvaluate(engineType, task.modelKey, getTaskVersion(task));
                    } else if ("destroy".equals(task.taskKey)) {
                        reportDestroy(engineType, task.modelKey, getTaskVersion(task));
                    } else {
                        reportInvoke(engineType, task.modelKey, getTaskVersion(task), task.taskKey);
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 5367300);
        }
    }

    /**
     * Same routing as reportTask, except that a successful "destroy" produces no metric.
     */
    public void reportTaskSuccess(ScriptTask task) {
        if (!PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 850099)) {
            if (isEnabled()) {
                String engineType = getEngineType(task);
                if (!TextUtils.isEmpty(engineType)) {
                    if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
                        reportEvaluateSuccess(engineType, task.modelKey, getTaskVersion(task));
                    } else if (!"destroy".equals(task.taskKey)) {
                        reportInvokeSuccess(engineType, task.modelKey, getTaskVersion(task), task.taskKey);
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 850099);
        }
    }

    /**
     * Reports a timeout as an error event. For modelKey "m1", taskKey "evaluate" and a timeout of
     * 3000, errorType is "m1_evaluate_timeout" and error is "3000". A "destroy" task reports
     * nothing.
     */
    public void reportTaskTimeout(ScriptTask task, long taskTimeout) {
        if (PatchProxy.isSupport(new Object[]{task, new Long(taskTimeout)}, this, changeQuickRedirect, 3013643)) {
            PatchProxy.accessDispatch(new Object[]{task, new Long(taskTimeout)}, this, changeQuickRedirect, 3013643);
            return;
        }
        if (isEnabled()) {
            String engineType = getEngineType(task);
            if (!TextUtils.isEmpty(engineType)) {
                if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
                    reportEvaluateError(engineType, task.modelKey, getTaskVersion(task), new String[]{task.modelKey + "_" + task.taskKey + "_timeout", String.valueOf(taskTimeout)});
                } else if (!"destroy".equals(task.taskKey)) {
                    reportInvokeError(engineType, task.modelKey, getTaskVersion(task), task.taskKey, new String[]{task.modelKey + "_" + task.taskKey + "_timeout", String.valueOf(taskTimeout)});
                }
            }
        }
    }

    /**
     * Duration in the task's own unit. It becomes a float, which holds whole numbers exactly only
     * up to 16777216. Evaluate and invoke go to separate time metrics, and "destroy" is not timed.
     */
    public void reportTaskTimeConsuming(ScriptTask task, long timeConsuming) {
        if (!PatchProxy.isSupport(new Object[]{task, new Long(timeConsuming)}, this, changeQuickRedirect, 6775465)) {
            if (isEnabled()) {
                String engineType = getEngineType(task);
                if (!TextUtils.isEmpty(engineType)) {
                    if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
                        reportEvaluateTime(engineType, task.modelKey, getTaskVersion(task), (float) timeConsuming);
                    } else if (!"destroy".equals(task.taskKey)) {
                        reportInvokeTime(engineType, task.modelKey, getTaskVersion(task), task.taskKey, timeConsuming);
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{task, new Long(timeConsuming)}, this, changeQuickRedirect, 6775465);
        }
    }

    /**
     * The engine type comes from the executor's script suffix. Unlike the other task reports, the
     * result is not checked for emptiness, so an unknown suffix is still sent with engineType "".
     * The errorType is always "autoFuse" and the error is the given text.
     */
    public void reportAutoFuse(AlgExecutor executor, String modelKey, String version, String autoFuseError) {
        if (!PatchProxy.isSupport(new Object[]{executor, modelKey, version, autoFuseError}, this, changeQuickRedirect, 6874157)) {
            if (isEnabled()) {
                if (executor != null && executor.runtimeEngine != null) {
                    String engineType = getEngineTypeByExt(executor.runtimeEngine.getScriptSuffix());
                    reportExecuteFuse(engineType, modelKey, version, new String[]{"autoFuse", autoFuseError});
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{executor, modelKey, version, autoFuseError}, this, changeQuickRedirect, 6874157);
        }
    }

    /**
     * Error routing matches reportTask, but a failing "destroy" goes to the execute_exception
     * metric with method "destroy". The error fields come from buildErrorInfo.
     */
    public void reportTaskError(ScriptTask task, Throwable throwable) {
        if (!PatchProxy.isSupport(new Object[]{task, throwable}, this, changeQuickRedirect, 3399549)) {
            if (isEnabled()) {
                String engineType = getEngineType(task);
                if (!TextUtils.isEmpty(engineType)) {
                    if (!TextUtils.isEmpty(task.taskKey) && task.taskKey.contains("evaluate")) {
                        reportEvaluateError(engineType, task.modelKey, getTaskVersion(task), buildErrorInfo(throwable));
                    } else if (!"destroy".equals(task.taskKey)) {
                        reportInvokeError(engineType, task.modelKey, getTaskVersion(task), task.taskKey, buildErrorInfo(throwable));
                    } else {
                        reportExecuteException(engineType, task.modelKey, getTaskVersion(task), task.taskKey, buildErrorInfo(throwable));
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{task, throwable}, this, changeQuickRedirect, 3399549);
        }
    }

    /**
     * Counts one evaluate for the model and version, then refreshes the per-engine runtime task
     * counts.
     */
    private void reportEvaluate(String engineType, String modelKey, String version) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 14238110)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("version", version);
            reportEvent("matrix_script_quality_evaluate", tag);

            reportRuntimeTaskNum();
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 14238110);
        }
    }

    /**
     * Counts one successful evaluate; there is no method tag because evaluate keys are folded into
     * one metric.
     */
    private void reportEvaluateSuccess(String engineType, String modelKey, String version) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 16674372)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("version", version);
            reportEvent("matrix_script_quality_evaluate_success", tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 16674372);
        }
    }

    /**
     * errorType and error are added only when errors has exactly two entries. buildErrorInfo
     * always returns two entries, but either one may be null.
     */
    private void reportEvaluateError(String engineType, String modelKey, String version, String[] errors) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, errors}, this, changeQuickRedirect, 7085878)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("version", version);
            if (null != errors && errors.length == 2) {
                tag.put("errorType", errors[0]);
                tag.put("error", errors[1]);
            }
            reportEvent("matrix_script_quality_evaluate_error", tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, errors}, this, changeQuickRedirect, 7085878);
        }
    }

    /**
     * Counts one invoke of a script method; the method tag keeps different task keys in separate
     * buffer lists.
     */
    private void reportInvoke(String engineType, String modelKey, String version, String method) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, method}, this, changeQuickRedirect, 7646844)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("method", method);
            tag.put("version", version);
            reportEvent("matrix_script_quality_invoke", tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, method}, this, changeQuickRedirect, 7646844);
        }
    }

    /**
     * Counts one successful invoke, tagged the same way as reportInvoke so that start and success
     * counts line up.
     */
    private void reportInvokeSuccess(String engineType, String modelKey, String version, String method) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, method}, this, changeQuickRedirect, 2130929)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("method", method);
            tag.put("version", version);
            reportEvent("matrix_script_quality_invoke_success", tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, method}, this, changeQuickRedirect, 2130929);
        }
    }

    /**
     * Invoke failure from a timeout or a thrown error; the errors array follows the same two-entry
     * rule as reportEvaluateError.
     */
    private void reportInvokeError(String engineType, String modelKey, String version, String method, String[] errors) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, method, errors}, this, changeQuickRedirect, 15270842)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("method", method);
            tag.put("version", version);
            if (null != errors && errors.length == 2) {
                tag.put("errorType", errors[0]);
                tag.put("error", errors[1]);
            }
            reportEvent("matrix_script_quality_invoke_error", tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, method, errors}, this, changeQuickRedirect, 15270842);
        }
    }

    /**
     * Reached only from reportTaskError for a "destroy" task, so method is always "destroy" here.
     */
    private void reportExecuteException(String engineType, String modelKey, String version, String method, String[] errors) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, method, errors}, this, changeQuickRedirect, 1748450)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("method", method);
            tag.put("version", version);
            if (null != errors && errors.length == 2) {
                tag.put("errorType", errors[0]);
                tag.put("error", errors[1]);
            }
            reportEvent("matrix_script_quality_execute_exception", tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, method, errors}, this, changeQuickRedirect, 1748450);
        }
    }

    /**
     * Used by reportAutoFuse; unlike the invoke metrics it carries no method tag.
     */
    private void reportExecuteFuse(String engineType, String modelKey, String version, String[] errors) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, errors}, this, changeQuickRedirect, 13152830)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("version", version);
            if (null != errors && errors.length == 2) {
                tag.put("errorType", errors[0]);
                tag.put("error", errors[1]);
            }
            reportEvent("matrix_script_quality_execute_fuse", tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, errors}, this, changeQuickRedirect, 13152830);
        }
    }

    /**
     * Counts one destroy, then refreshes the runtime task counts so that the engine sizes after
     * teardown are reported.
     */
    private void reportDestroy(String engineType, String modelKey, String version) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 327091)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("version", version);
            reportEvent("matrix_script_quality_destroy", tag);

            reportRuntimeTaskNum();
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version}, this, changeQuickRedirect, 327091);
        }
    }

    /**
     * Evaluate duration, tagged without a method.
     */
    private void reportEvaluateTime(String engineType, String modelKey, String version, float timeConsuming) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, new Float(timeConsuming)}, this, changeQuickRedirect, 13563081)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("version", version);
            dispatchMetric("matrix_script_property_evaluate_time_consuming", timeConsuming, tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, new Float(timeConsuming)}, this, changeQuickRedirect, 13563081);
        }
    }

    /**
     * Invoke duration; the long from reportTaskTimeConsuming widens to float at this call.
     */
    private void reportInvokeTime(String engineType, String modelKey, String version, String method, float timeConsuming) {
        if (!PatchProxy.isSupport(new Object[]{engineType, modelKey, version, method, new Float(timeConsuming)}, this, changeQuickRedirect, 2685419)) {
            ArrayMap<String, Object> tag = new ArrayMap<>();
            tag.put("engineType", engineType);
            tag.put("modelKey", modelKey);
            tag.put("version", version);
            tag.put("method", method);
            dispatchMetric("matrix_script_property_invoke_time_consuming", timeConsuming, tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{engineType, modelKey, version, method, new Float(timeConsuming)}, this, changeQuickRedirect, 2685419);
        }
    }

    /**
     * Each event counts as 1.0. When the metric is buffered and summed, three identical events
     * within one interval go out as a single send with value 3.
     */
    private void reportEvent(String metricName, Map<String, Object> tag) {
        if (!PatchProxy.isSupport(new Object[]{metricName, tag}, this, changeQuickRedirect, 3943915)) {
            dispatchMetric(metricName, 1.0f, tag);
        } else {
            PatchProxy.accessDispatch(new Object[]{metricName, tag}, this, changeQuickRedirect, 3943915);
        }
    }

    /**
     * Checks the switch again because the private report helpers do not. Known metrics are
     * buffered for the periodic flush, and any other name is sent immediately.
     */
    private void dispatchMetric(String metricName, float value, Map<String, Object> tags) {
        if (!PatchProxy.isSupport(new Object[]{metricName, new Float(value), tags}, this, changeQuickRedirect, 6145134)) {
            if (isEnabled()) {
                if (ScriptMetricNames.isKnownMetric(metricName)) {
                    aggregateMetric(metricName, value, tags);
                } else {
                    sendMetric(metricName, value, tags);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{metricName, new Float(value), tags}, this, changeQuickRedirect, 6145134);
        }
    }

    /**
     * Appends one value to the list for (metricName, tags), creating the inner map and the list on
     * first use. An empty name is dropped. The lock keeps report threads and the flush thread from
     * changing the nested maps at the same moment. Failures are logged and not passed to the
     * caller.
     */
    private void aggregateMetric(final String metricName, final float value, final Map<String, Object> tags) {
        if (!PatchProxy.isSupport(new Object[]{metricName, new Float(value), tags}, this, changeQuickRedirect, 16287448)) {
            synchronized (aggregatedData) {
                try {
                    if (TextUtils.isEmpty(metricName)) return;
                    Map<Map<String, Object>, List<Float>> entry = aggregatedData.get(metricName);
                    if (entry == null) {
                        entry = new HashMap<>();
                        aggregatedData.put(metricName, entry);
                    }
                    List<Float> list = entry.get(tags);
                    if (list == null) {
                        list = new ArrayList<>();
                        entry.put(tags, list);
                    }
                    list.add(value);
                } catch (Throwable throwable) {
                    Logger2.error("EnginePerfMonitor", Log.getStackTraceString(throwable));
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{metricName, new Float(value), tags}, this, changeQuickRedirect, 16287448);
        }
    }

    /**
     * Builds a log record with the metric name as its tag, the tag map as optional data and the
     * value, then passes it on. Anything thrown while building or passing it is logged and
     * swallowed, so a report call does not throw out of this block.
     */
    private void sendMetric(String metricName, float value, Map<String, Object> tags) {
        if (!PatchProxy.isSupport(new Object[]{metricName, new Float(value), tags}, this, changeQuickRedirect, 6038530)) {
            if (isEnabled()) {
                try {
                    com.meituan.android.common.kitefly.Log log = new com.meituan.android.common.kitefly.Log
                            .Builder("")
                            .tag(metricName)
                            .generalChannelStatus(true)
                            .reportChannel("P2")
                            .lv4LocalStatus(true)
                            .newLogStatus(true)
                            .optional(tags)
                            .value(value)
                            .build();
                    com.meituan.android.common.babel.a.b(log);
                } catch (Throwable t) {
                    Logger2.error("EnginePerfMonitor", Log.getStackTraceString(t));
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{metricName, new Float(value), tags}, this, changeQuickRedirect, 6038530);
        }
    }

    /**
     * Reduces a buffered list to one value by metric family: time properties give the mean ([10,
     * 20, 30] gives 20), events give the sum ([1, 1, 1] gives 3), and engine properties give the
     * last value ([4, 5] gives 5). An empty name, an empty list or a name in none of the families
     * gives 0.
     */
    private float aggregate(String metricName, List<Float> list) {
        if (PatchProxy.isSupport(new Object[]{metricName, list}, this, changeQuickRedirect, 13311492)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{metricName, list}, this, changeQuickRedirect, 13311492)).floatValue();
        }
        if (TextUtils.isEmpty(metricName)) return 0;
        if (list == null || list.size() == 0) return 0;
        float sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i);
        }
        if (ScriptMetricNames.timeConsumingProperties.contains(metricName)) {
            return sum / list.size();
        } else if (ScriptMetricNames.scriptEvents.contains(metricName)) {
            return sum;
        } else if (ScriptMetricNames.engineProperties.contains(metricName)) {
            return list.get(list.size() - 1);
        } else {
            return 0;
        }
    }

    /**
     * True only when the stored switch equals 1. The config is read once and then cached in
     * switchState.
     */
    private boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8574263)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8574263)).booleanValue();
        }
        if (switchState < 0) {
            switchState = IotMonitorConfig.IOT_ENGINE_PERF_MONITOR_SWITCH;
        }
        return switchState == 1;
    }

    /**
     * Version of the task's model, or "" when the task, executor or model info is null. The
     * version is therefore always tagged, even when it is empty.
     */
    private String getTaskVersion(ScriptTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 4186281)) {
            return (String) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 4186281);
        }
        if (task != null && task.executor != null && task.executor.modelInfo != null) {
            return task.executor.modelInfo.version;
        }
        return "";
    }

    /**
     * Maps the runtime engine's scriptType: 0 gives JS, 2 gives Python, and any other value or
     * missing link gives "". Callers treat "" as a signal to skip the report.
     */
    private String getEngineType(ScriptTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 52292)) {
            return (String) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 52292);
        }
        if (task != null && task.executor != null && task.executor.runtimeEngine != null) {
            if (0 == task.executor.runtimeEngine.scriptType) {
                return jsEngineType;
            } else if (2 == task.executor.runtimeEngine.scriptType) {
                return pythonEngineType;
            }
        }
        return "";
    }

    /**
     * Exact, case-sensitive match that includes the dot: "js" or ".JS" gives "", as do null and
     * empty input.
     */
    private String getEngineTypeByExt(String ext) {
        if (PatchProxy.isSupport(new Object[]{ext}, this, changeQuickRedirect, 9621958)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ext}, this, changeQuickRedirect, 9621958);
        }
        if (!TextUtils.isEmpty(ext)) {
            if (".js".equals(ext)) {
                return jsEngineType;
            } else if (".py".equals(ext)) {
                return pythonEngineType;
            }
        }
        return "";
    }

    /**
     * Returns {errorType, error}. For RuntimeException("wrap") caused by
     * IllegalStateException("bad"), errorType is "wrap" and error is
     * "java.lang.IllegalStateException: bad at " followed by the cause's first stack frame. With
     * no cause, error is the throwable's own toString with no frame added. A null throwable gives
     * two null entries.
     */
    private String[] buildErrorInfo(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 5260186)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 5260186);
        }
        String[] errors = new String[2];
        if (null != throwable) {
            String stack;
            if (throwable.getCause() != null) {
                stack = throwable.getCause().toString();
            } else {
                stack = throwable.toString();
            }
            if (throwable.getCause() != null && throwable.getCause().getStackTrace() != null && throwable.getCause().getStackTrace().length > 0) {
                stack += " at " + throwable.getCause().getStackTrace()[0].toString();
            }
            errors[0] = throwable.getMessage();
            errors[1] = stack;
        }
        return errors;
    }

    /**
     * Inner, not static, so run works directly on the enclosing monitor's aggregatedData and
     * sendMetric.
     */
    private class AggregateReportTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AggregateReportTask() {
            if (PatchProxy.isSupport(new Object[]{EnginePerfMonitor.this}, this, changeQuickRedirect, 1073928)) {
                PatchProxy.accessDispatch(new Object[]{EnginePerfMonitor.this}, this, changeQuickRedirect, 1073928);
            }
        }

        /**
         * Holds the buffer lock for the whole flush, so aggregateMetric callers wait until every
         * pending value is sent. The body catches every Throwable; scheduleAtFixedRate stops all
         * later runs once a run throws.
         */
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14621671)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14621671);
                return;
            }
            synchronized (aggregatedData) {
                try {
                    // Entries are removed through their iterators while walking the maps, which
                    // avoids a ConcurrentModificationException from the HashMap.
                    Iterator<Map.Entry<String, Map<Map<String, Object>, List<Float>>>> nameEntryIterator = aggregatedData.entrySet().iterator();
                    while (nameEntryIterator.hasNext()) {
                        Map.Entry<String, Map<Map<String, Object>, List<Float>>> nameEntry = nameEntryIterator.next();
                        String metricName = nameEntry.getKey();
                        Iterator<Map.Entry<Map<String, Object>, List<Float>>> tagIterator = nameEntry.getValue().entrySet().iterator();
                        while (tagIterator.hasNext()) {
                            Map.Entry<Map<String, Object>, List<Float>> valuesEntry = tagIterator.next();
                            Map<String, Object> tags = valuesEntry.getKey();
                            List<Float> values = valuesEntry.getValue();

                            // One value per (metric, tags) pair per interval, computed by
                            // aggregate.
                            float value = aggregate(metricName, values);
                            sendMetric(metricName, value, tags);

                            // Dropping the pair after sending means the next interval starts from
                            // an empty list, so events are counted per interval and not in total.
                            tagIterator.remove();
                        }

                        // Safe to drop the name here because its inner loop has removed every tag
                        // entry. If an exception ends the walk early, the entries not yet removed
                        // stay and are sent on the next run.
                        nameEntryIterator.remove();
                    }
                } catch (Throwable throwable) {
                    Logger2.error("EnginePerfMonitor", Log.getStackTraceString(throwable));
                }
            }
        }
    }
}
