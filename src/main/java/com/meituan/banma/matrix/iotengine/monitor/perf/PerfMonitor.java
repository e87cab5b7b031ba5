/*
 * Samples CPU, memory and battery state and turns the readings into engine events. SamplingJob
 * takes periodic samples and reports them without model or task tags. onTaskStage does the same
 * per task stage, but only while samplingTask is set and not cancelled. Each measure is gated by
 * its IotMonitorConfig switch, and a getter whose switch is off returns -1. For battery, a "main"
 * stage and a later "quit" stage of the same model are paired through processStartRecords to
 * compute drain per hour.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig;
import com.meituan.banma.matrix.iotengine.monitor.perf.battery.BatterySampler;
import com.meituan.banma.matrix.iotengine.monitor.perf.cpu.CpuUsageSampler;
import com.meituan.banma.matrix.iotengine.monitor.perf.memory.MemoryUsageSampler;
import com.meituan.banma.matrix.verify.VerifyManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public class PerfMonitor {

    public CpuUsageSampler cpuMonitor;
    public MemoryUsageSampler memoryMonitor;
    public BatterySampler batteryMonitor;
    /**
     * Maps a model to its battery level and elapsedRealtime in ms, recorded at its "main" stage. A
     * second "main" before "quit" overwrites the earlier entry.
     */
    public Map<String, Pair<Integer, Long>> processStartRecords;
    public ScheduledFuture samplingTask;
    /**
     * elapsedRealtime in ms of the last sample SamplingJob actually took. It is used to throttle
     * later runs.
     */
    public long lastSampleTime;

    private PerfMonitor() {
        processStartRecords = new HashMap<>();
        cpuMonitor = new CpuUsageSampler();
        memoryMonitor = new MemoryUsageSampler();
        batteryMonitor = new BatterySampler();
    }

    /**
     * Holder idiom: the JVM creates the single instance on first use of getInstance, and class
     * initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        public static final PerfMonitor instance = new PerfMonitor();

        public static PerfMonitor getInstance() {
            return instance;
        }
    }

    public static PerfMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    public double getCpuUsage() {
        if (IotMonitorConfig.CPU_MONITOR_SWITCH == 1) {
            return cpuMonitor.getLastUsage();
        }
        return -1;
    }

    public double getMemUsage() {
        if (IotMonitorConfig.MEM_MONITOR_SWITCH == 1) {
            return memoryMonitor.getTotalPss();
        }
        return -1;
    }

    public double getBatteryLevel() {
        if (IotMonitorConfig.BATTERY_MONITOR_SWITCH == 1) {
            return batteryMonitor.getBatteryLevel();
        }
        return -1;
    }

    public void onTaskStage(String model, String task) {
        // Stage events are tied to periodic sampling being active, so nothing is reported or
        // recorded before the task exists or after it is cancelled.
        if (samplingTask == null || samplingTask.isCancelled()) {
            return;
        }

        reportCpuEvent(model, task);
        reportMemEvent(model, task);

        if (VerifyManager.isEnabled()) {
            String cpuSampleRecord = model + "_" + task + "_cpu";
            String memSampleRecord = model + "_" + task + "_mem";
            // These calls ignore the CPU and memory switches, so a switched-off measure is
            // recorded as -1.
            FeatureManager.getInstance().recordFeatureAt(cpuSampleRecord, (int) getCpuUsage(), 1000);
            FeatureManager.getInstance().recordFeatureAt(memSampleRecord, (int) getMemUsage(), 1000);
        }

        if (IotMonitorConfig.BATTERY_MONITOR_SWITCH == 1) {
            if (TextUtils.equals("main", task)) {
                // 记录本次进程启动时的电量
                processStartRecords.put(model, new Pair<>((int) getBatteryLevel(), SystemClock.elapsedRealtime()));
            } else if (TextUtils.equals("quit", task) && processStartRecords.get(model) != null) {
                // 计算本次进程的电量消耗
                Pair<Integer, Long> processStartRecord = processStartRecords.remove(model);
                if (processStartRecord == null) {
                    return;
                }
                int levelStartProcess = processStartRecord.first;
                // The current level comes back as a double and is truncated to int after
                // subtraction.
                int levelConsumed = (int) (levelStartProcess - getBatteryLevel());
                long timeConsumed = SystemClock.elapsedRealtime() - processStartRecord.second;
                // Runs shorter than 30 minutes (1,800,000 ms) are dropped. The start record is
                // already removed at this point, so the run is discarded.
                if (timeConsumed < 1800000L) {
                    // 较短耗时，忽略
                    return;
                }
                if (levelConsumed > 0) {
                    // Scales the drop to levels per hour. For example, 6 levels over 2 hours
                    // (7,200,000 ms) gives 6 * 3,600,000 / 7,200,000 = 3.
                    int energyPerHour = (int) (levelConsumed * 1.0 * 60 * 60 * 1000 / timeConsumed);
                    reportBatteryConsume(model, energyPerHour);
                } else if (levelConsumed < 0) {
                    reportBatteryAbnormal(model);
                }
            }
        }
    }

    /**
     * Package-private so that SamplingJob can call it with null model and task, which leaves those
     * tags out of the event.
     */
    void reportCpuEvent(String model, String task) {
        if (IotMonitorConfig.CPU_MONITOR_SWITCH != 1) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(model)) {
            map.put("model", model);
        }
        if (!TextUtils.isEmpty(task)) {
            map.put("task", task);
        }
        map.put("deviceBrand", AppConstants.deviceBrand);
        map.put("deviceType", AppConstants.deviceType);
        // The usage is truncated to int as the event value.
        IotEngineMonitorNew.getInstance().recordEventTime("iot_cpu_usage", map, (int) getCpuUsage());
    }

    void reportMemEvent(String model, String task) {
        if (IotMonitorConfig.MEM_MONITOR_SWITCH != 1) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(model)) {
            map.put("model", model);
        }
        if (!TextUtils.isEmpty(task)) {
            map.put("task", task);
        }
        map.put("deviceBrand", AppConstants.deviceBrand);
        map.put("deviceType", AppConstants.deviceType);
        IotEngineMonitorNew.getInstance().recordEventTime("iot_mem_size", map, (int) getMemUsage());
    }

    private void reportBatteryConsume(String model, int energyPerHour) {
        if (IotMonitorConfig.BATTERY_MONITOR_SWITCH != 1) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("model", model);
        map.put("deviceBrand", AppConstants.deviceBrand);
        map.put("deviceType", AppConstants.deviceType);
        IotEngineMonitorNew.getInstance().recordEventTime("iot_battery_consume", map, energyPerHour);
    }

    /**
     * Counts occurrences rather than recording a value.
     */
    public void reportBatteryAbnormal(String model) {
        if (IotMonitorConfig.BATTERY_MONITOR_SWITCH != 1) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("model", model);
        map.put("deviceBrand", AppConstants.deviceBrand);
        map.put("deviceType", AppConstants.deviceType);
        IotEngineMonitorNew.getInstance().incrementEventCount("iot_battery_consume_abnormal", map);
    }

    public static class SamplingJob implements Runnable {

        public int intervalMs;
        public PerfMonitor monitor;

        @Override
        public void run() {
            // Skips a run if less than 80% of intervalMs has passed since the last sample. With
            // intervalMs 2000, a run within 1600 ms of the last sample does nothing.
            if (SystemClock.elapsedRealtime() - monitor.lastSampleTime < intervalMs * 0.8) {
                return;
            }

            // The timestamp is updated before sampling, so the time spent sampling does not shift
            // the next throttle window.
            monitor.lastSampleTime = SystemClock.elapsedRealtime();
            if (IotMonitorConfig.CPU_MONITOR_SWITCH == 1) {
                monitor.cpuMonitor.sample();
                monitor.reportCpuEvent(null, null);
                FeatureManager.getInstance().recordFeatureAt("_cpu_usage",
                        Double.valueOf(monitor.cpuMonitor.getLastUsage()), 60L);
            }
            if (IotMonitorConfig.MEM_MONITOR_SWITCH == 1) {
                monitor.memoryMonitor.sample();
                monitor.reportMemEvent(null, null);
                FeatureManager.getInstance().recordFeatureAt("_memory",
                        monitor.memoryMonitor.getTotalPss(), 60);
            }
            if (IotMonitorConfig.BATTERY_MONITOR_SWITCH == 1) {
                // Battery is registered rather than sampled on each run. getBatteryLevel reads the
                // sampler's current value when needed.
                monitor.batteryMonitor.register();
            }
        }

    }

}
