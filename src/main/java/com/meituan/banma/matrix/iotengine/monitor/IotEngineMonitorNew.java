/*
 * Gathers IoT engine monitoring data in memory and sends it on a timer. Synchronized record
 * methods add to nested HashMaps: error counts per bucket, script counts per duration bucket,
 * event counts per metric and parameter set, and timing lists per metric and parameter set. Four
 * scheduled tasks share one worker thread. Each task takes the instance lock, empties its map and
 * passes every entry to Monitor.report. The switch in iotMonitorConfig decides whether anything is
 * sent. The singleton binds its config before scheduling, because the report intervals come from
 * that config.
 */
package com.meituan.banma.matrix.iotengine.monitor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.iotengine.base.EngineCrashHandler;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class IotEngineMonitorNew {
    /**
     * Sends each bucket's error count and then removes it, so each run reports only the errors
     * counted since the previous run. It locks the outer instance, the same lock the synchronized
     * record methods hold.
     */
    public class EvaluateErrorReportTask implements Runnable {
        @Override
        public void run() {
            synchronized (IotEngineMonitorNew.this) {
                Iterator<Map.Entry<String, Integer>> iter = evaluateErrorCounts.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Integer> entry = iter.next();
                    String bucket = entry.getKey();
                    int count = entry.getValue();
                    reportBucketCount(METRIC_EVALUATE_ERROR, bucket, count);
                    // Removal goes through the iterator, which avoids
                    // ConcurrentModificationException. Entries are removed even when
                    // reportBucketCount skips them, so counts from a disabled period are dropped,
                    // not carried over.
                    iter.remove();
                }
            }
        }
    }

    /**
     * Walks duration bucket, then script, and reports each count tagged with both. Inner entries
     * are removed as they are reported.
     */
    public class TimeConsumingReportTask implements Runnable {
        @Override
        public void run() {
            synchronized (IotEngineMonitorNew.this) {
                Iterator<Map.Entry<String, Map<String, Integer>>> iter1 = timeConsumingCounts.entrySet().iterator();
                while (iter1.hasNext()) {
                    Map.Entry<String, Map<String, Integer>> entry1 = iter1.next();
                    String bucket = entry1.getKey();
                    Iterator<Map.Entry<String, Integer>> iter2 = entry1.getValue().entrySet().iterator();
                    while (iter2.hasNext()) {
                        Map.Entry<String, Integer> entry2 = iter2.next();
                        String script = entry2.getKey();
                        int count = entry2.getValue();
                        reportScriptCount(METRIC_TIME_CONSUMING, bucket, script, count);
                        iter2.remove();
                    }
                    // The outer bucket entry is removed only after its inner script map has been
                    // emptied.
                    iter1.remove();
                }
            }
        }
    }

    public class EventReportTask implements Runnable {
        @Override
        public void run() {
            synchronized (IotEngineMonitorNew.this) {
                Iterator<Map.Entry<String, Map<Map<String, Object>, Integer>>> iter1 = eventCounts.entrySet().iterator();
                while (iter1.hasNext()) {
                    Map.Entry<String, Map<Map<String, Object>, Integer>> entry1 = iter1.next();
                    String eventKey = entry1.getKey();
                    Iterator<Map.Entry<Map<String, Object>, Integer>> iter2 = entry1.getValue().entrySet().iterator();
                    while (iter2.hasNext()) {
                        Map.Entry<Map<String, Object>, Integer> entry2 = iter2.next();
                        Map<String, Object> params = entry2.getKey();
                        int count = entry2.getValue();
                        // The raw cast lets the Map<String, Object> params reach a Map<String,
                        // String> parameter. Generics are erased, so no check runs at runtime.
                        reportStringMetric(eventKey, (Map) params, count);
                        iter2.remove();
                    }
                    iter1.remove();
                }
            }
        }
    }

    /**
     * For each metric and parameter set, reports the integer average of the recorded times as the
     * count. For example, times [12, 15, 20] give 47 / 3 = 15.
     */
    public class TimeListReportTask implements Runnable {
        @Override
        public void run() {
            synchronized (IotEngineMonitorNew.this) {
                Iterator<Map.Entry<String, Map<Map<String, Object>, List<Integer>>>> iter1 = eventTimeLists.entrySet().iterator();
                while (iter1.hasNext()) {
                    Map.Entry<String, Map<Map<String, Object>, List<Integer>>> entry1 = iter1.next();
                    String eventKey = entry1.getKey();
                    Iterator<Map.Entry<Map<String, Object>, List<Integer>>> iter2 = entry1.getValue().entrySet().iterator();
                    while (iter2.hasNext()) {
                        Map.Entry<Map<String, Object>, List<Integer>> entry2 = iter2.next();
                        Map<String, Object> params = entry2.getKey();
                        List<Integer> timeList = entry2.getValue();
                        int avgTime = average(timeList);
                        reportObjectMetric(eventKey, params, avgTime);
                        iter2.remove();
                    }
                    iter1.remove();
                }
            }
        }
    }

    /**
     * Catches and logs any Throwable. If a run throws, scheduleAtFixedRate cancels all later runs
     * of that task, so this wrapper keeps the periodic reports going.
     */
    private static class SafeRunnable implements Runnable {
        public Runnable task;

        public SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable e) {
                Logger2.error("IotEngineMonitorNew", e);
            }
        }
    }

    private static final String TAG = "IotEngineMonitorNew";

    public static final String METRIC_EVALUATE_ERROR = "iot_engine_evaluate_error";
    public static final String METRIC_TIME_CONSUMING = "iot_engine_time_consuming";
    public static final String METRIC_REPORT_EVENT = "iot_engine_report_event";
    public static final String METRIC_IPC_REPORT_EVENT = "iot_engine_ipc_report_event";
    public static final String METRIC_PREDICTOR_TIME_CONSUMING = "iot_predictor_time_consuming";

    public static final String KEY_MODEL = "model";
    public static final String KEY_STAGE = "stage";
    public static final String KEY_DEVICE_BRAND = "deviceBrand";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_EVENT_KEY = "eventKey";

    /**
     * Holder-class idiom: INSTANCE is built once, on first use of getInstance, and class loading
     * makes that initialization thread-safe.
     */
    private static class SingletonHolder {
        public static final IotEngineMonitorNew INSTANCE = new IotEngineMonitorNew();

        public static IotEngineMonitorNew getInstance() {
            return INSTANCE;
        }
    }

    public static IotEngineMonitorNew getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Filled by scene binding. scheduleReports reads the intervals from it and isMonitorDisabled
     * reads the switch.
     */
    @SceneBind
    public IotMonitorConfig iotMonitorConfig;

    public ScheduledExecutorService scheduler;
    /**
     * Evaluation-error bucket mapped to the number of errors since the last report.
     */
    public Map<String, Integer> evaluateErrorCounts;
    /**
     * Duration bucket label, then script name, mapped to a call count.
     */
    public Map<String, Map<String, Integer>> timeConsumingCounts;
    /**
     * Metric, then parameter map, mapped to a count. The parameter maps are HashMap keys, so maps
     * with equal contents share one counter.
     */
    public Map<String, Map<Map<String, Object>, Integer>> eventCounts;
    /**
     * Metric, then parameter map, mapped to every time recorded since the last report.
     */
    public Map<String, Map<Map<String, Object>, List<Integer>>> eventTimeLists;
    /**
     * Substrings a script name must contain to be recorded. Used only by recordTimeConsuming.
     */
    public List<String> keyFilters;

    private IotEngineMonitorNew() {
        // Binding must come before scheduleReports, which reads iotMonitorConfig right away.
        SceneBinder.bind(this);

        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Logger2.info(TAG, "iot engine monitor create thread");
                Thread t = new Thread(r, "iot_engine_monitor");
                // Exceptions that escape a task on the worker thread go to EngineCrashHandler.
                t.setUncaughtExceptionHandler(new EngineCrashHandler());
                return t;
            }
        });

        evaluateErrorCounts = new HashMap<>();
        timeConsumingCounts = new HashMap<>();
        eventCounts = new HashMap<>();
        eventTimeLists = new HashMap<>();

        // Read from the static IotMonitorConfig.MONITOR_TASK_KEY, not from the bound instance, and
        // parsed once at construction.
        keyFilters = JsonUtils.fromJsonArray(IotMonitorConfig.MONITOR_TASK_KEY, String.class);

        scheduleReports();
    }

    /**
     * The first run of each task comes one full interval after start. All intervals are in
     * minutes. With a single worker thread the four tasks never overlap. Script timings and timing
     * lists share one interval setting.
     */
    private void scheduleReports() {
        //周期性上报模型打分异常次数
        scheduler.scheduleAtFixedRate(new SafeRunnable(new EvaluateErrorReportTask()),
                iotMonitorConfig.IOT_ENGINE_EXCEPTION_REPORT_INTERVAL,
                iotMonitorConfig.IOT_ENGINE_EXCEPTION_REPORT_INTERVAL,
                TimeUnit.MINUTES);
        //周期上报脚本耗时
        scheduler.scheduleAtFixedRate(new SafeRunnable(new TimeConsumingReportTask()),
                iotMonitorConfig.IOT_ENGINE_TIME_REPORT_INTERVAL,
                iotMonitorConfig.IOT_ENGINE_TIME_REPORT_INTERVAL,
                TimeUnit.MINUTES);
        //周期性上报自定义事件
        scheduler.scheduleAtFixedRate(new SafeRunnable(new EventReportTask()),
                iotMonitorConfig.IOT_ENGINE_MATRIX_REPORT_INTERVAL,
                iotMonitorConfig.IOT_ENGINE_MATRIX_REPORT_INTERVAL,
                TimeUnit.MINUTES);
        //周期性上报事件列耗时
        scheduler.scheduleAtFixedRate(new SafeRunnable(new TimeListReportTask()),
                iotMonitorConfig.IOT_ENGINE_TIME_REPORT_INTERVAL,
                iotMonitorConfig.IOT_ENGINE_TIME_REPORT_INTERVAL,
                TimeUnit.MINUTES);
    }


    /**
     * Drops scripts rejected by shouldFilterKey, puts the duration in a bucket, and adds one to
     * that script's count in the bucket. For example, 35 goes to "time_30".
     */
    public synchronized void recordTimeConsuming(String script, long timeConsuming) {
        if (shouldFilterKey(script)) return;

        String timeBucket = toTimeBucket(timeConsuming);
        Map<String, Integer> scriptTimeMap = timeConsumingCounts.get(timeBucket);
        if (scriptTimeMap == null) {
            scriptTimeMap = new HashMap<>();
            timeConsumingCounts.put(timeBucket, scriptTimeMap);
        }

        Integer count = scriptTimeMap.get(script);
        if (count == null) {
            scriptTimeMap.put(script, 1);
        } else {
            scriptTimeMap.put(script, count + 1);
        }
    }

    /**
     * Has no filter, and HashMap accepts a null bucket. The count is sent and cleared by
     * EvaluateErrorReportTask.
     */
    public synchronized void incrementEvaluateError(String bucket) {
        Integer count = evaluateErrorCounts.get(bucket);
        if (count == null) {
            evaluateErrorCounts.put(bucket, 1);
        } else {
            evaluateErrorCounts.put(bucket, count + 1);
        }
    }

    /**
     * Each call adds one time under a key made of model, stage, device brand and device type.
     * Calls with the same key are averaged when reported.
     */
    public void reportPredictorTime(String model, String stage, int time) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_MODEL, model);
        params.put(KEY_STAGE, stage);
        params.put(KEY_DEVICE_BRAND, AppConstants.deviceBrand);
        params.put(KEY_DEVICE_TYPE, AppConstants.deviceType);
        recordEventTime(METRIC_PREDICTOR_TIME_CONSUMING, params, time);
    }

    /**
     * Counted under METRIC_REPORT_EVENT with the event key as the only parameter.
     */
    public void reportEngineEvent(String eventKey) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_EVENT_KEY, eventKey);
        incrementEventCount(METRIC_REPORT_EVENT, params);
    }

    /**
     * Same as reportEngineEvent, but under METRIC_IPC_REPORT_EVENT.
     */
    public void reportIpcEvent(String eventKey) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_EVENT_KEY, eventKey);
        incrementEventCount(METRIC_IPC_REPORT_EVENT, params);
    }

    /**
     * params becomes a HashMap key. Changing it after the call changes its hash, and the stored
     * count can no longer be found by equal maps.
     */
    public synchronized void incrementEventCount(String metric, Map<String, Object> params) {
        Map<Map<String, Object>, Integer> entries = eventCounts.get(metric);
        if (entries == null) {
            entries = new HashMap<>();
            eventCounts.put(metric, entries);
        }

        Integer oldCount = entries.get(params);
        if (oldCount == null) {
            entries.put(params, 1);
        } else {
            entries.put(params, oldCount + 1);
        }
    }

    /**
     * Adds count in a single step. A total of zero or less is kept, but the report step skips it.
     */
    public synchronized void addEventCount(String metric, Map<String, Object> params, int count) {
        Map<Map<String, Object>, Integer> entries = eventCounts.get(metric);
        if (entries == null) {
            entries = new HashMap<>();
            eventCounts.put(metric, entries);
        }

        Integer oldCount = entries.get(params);
        if (oldCount == null) {
            entries.put(params, count);
        } else {
            entries.put(params, oldCount + count);
        }
    }

    /**
     * Times build up without limit until TimeListReportTask clears them.
     */
    public synchronized void recordEventTime(String metric, Map<String, Object> params, int time) {
        Map<Map<String, Object>, List<Integer>> entries = eventTimeLists.get(metric);
        if (entries == null) {
            entries = new HashMap<>();
            eventTimeLists.put(metric, entries);
        }

        List<Integer> timeList = entries.get(params);
        if (timeList == null) {
            timeList = new ArrayList<>();
            entries.put(params, timeList);
        }

        timeList.add(time);
    }

    private void reportScriptCount(String metric, String bucket, String script, int count) {
        // Non-positive counts and a disabled monitor send nothing. The caller still removes the
        // entry.
        if (count <= 0 || isMonitorDisabled()) {
            return;
        }
        //script + bucket 打点
        Map<String, String> params = new HashMap<>();
        params.put("script", script);
        params.put("bucket", bucket);
        Monitor.report(metric, params, count);
    }

    private void reportBucketCount(String metric, String bucket, int count) {
        if (count <= 0 || isMonitorDisabled()) {
            return;
        }
        //单独评估异常次数打点
        Map<String, String> params = new HashMap<>();
        params.put("bucket", bucket);
        Monitor.report(metric, params, count);
    }

    public void reportStringMetric(String metric, Map<String, String> params, int count) {
        if (count <= 0 || isMonitorDisabled()) {
            return;
        }
        Monitor.report(metric, params, count);
    }

    public void reportObjectMetric(String metric, Map<String, Object> params, int count) {
        if (count <= 0 || isMonitorDisabled()) {
            return;
        }
        Monitor.report(metric, params, count);
    }

    public boolean isMonitorDisabled() {
        // Only the value 1 turns reporting on. Any other value, including 0, turns it off.
        return iotMonitorConfig.IOT_ENGINE_MONITOR_SWITCH != 1;
    }

    /**
     * Returns 0 for a null or empty list. Integer division truncates: [1, 2] gives 1.
     */
    private int average(List<Integer> timeList) {
        if (timeList == null || timeList.size() == 0) return 0;

        int sum = 0;
        for (int i = 0; i < timeList.size(); i++) {
            sum += timeList.get(i);
        }
        return sum / timeList.size();
    }

    /**
     * Returning true means the key is dropped. Empty or null keys are always dropped. With no
     * filters every other key is kept. Otherwise a key is kept only if it contains at least one
     * filter. For example, with filters ["order"], "orderScore" is kept and "route" is dropped.
     */
    private boolean shouldFilterKey(String key) {
        if (TextUtils.isEmpty(key)) return true;

        if (keyFilters == null || keyFilters.size() == 0) {
            return false;
        }

        for (String filter : keyFilters) {
            if (key.contains(filter)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each label is mostly the lower bound of a 10-wide range. Exceptions: exactly 0 gives
     * "time_0"; 1 to 9, and negatives, give "time_1"; 100 to 149 gives "time_100"; 150 and above
     * gives "time_200".
     */
    private String toTimeBucket(long timeConsuming) {
        if (timeConsuming == 0) {
            return "time_0";
        }

        if (timeConsuming < 10) {
            return "time_1";
        }

        if (timeConsuming < 20) {
            return "time_10";
        }

        if (timeConsuming < 30) {
            return "time_20";
        }

        if (timeConsuming < 40) {
            return "time_30";
        }

        if (timeConsuming < 50) {
            return "time_40";
        }

        if (timeConsuming < 60) {
            return "time_50";
        }

        if (timeConsuming < 70) {
            return "time_60";
        }

        if (timeConsuming < 80) {
            return "time_70";
        }

        if (timeConsuming < 90) {
            return "time_80";
        }

        if (timeConsuming < 100) {
            return "time_90";
        }

        if (timeConsuming < 150) {
            return "time_100";
        }

        return "time_200";
    }


}
