/*
 * Declares one method that returns the current process CPU usage and may throw any error.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

public interface CpuUsageSource {
    double getUsage() throws Throwable;
}
