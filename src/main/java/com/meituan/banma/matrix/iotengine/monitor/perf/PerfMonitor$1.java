package com.meituan.banma.matrix.iotengine.monitor.perf;

import android.os.SystemClock;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig;

/**
 * Periodic sampling job. Each enabled sampler is sampled, reported and recorded as a feature.
 */
public class PerfMonitor$1 implements Runnable {

    public int intervalMs;
    public PerfMonitor monitor;

    @Override
    public void run() {
        // Skips runs that arrive within 80% of intervalMs of the last sample, for example 1600 ms
        // when intervalMs is 2000. lastSampleTime starts at 0, so the first run samples.
        if (SystemClock.elapsedRealtime() - monitor.lastSampleTime < intervalMs * 0.8) {
            return;
        }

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
            monitor.batteryMonitor.register();
        }
    }

}
