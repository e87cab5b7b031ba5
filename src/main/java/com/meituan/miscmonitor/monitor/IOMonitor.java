/*
 * A lazily created singleton controls native IO monitoring in two steps. init loads the native
 * side through MetricxInitializer once and records whether loading worked. start then hands a
 * MonitorConfig to NativeHelper and starts it, but only after init, only if loading worked, and
 * only while no earlier start has succeeded. Failures are logged, not thrown.
 */
package com.meituan.miscmonitor.monitor;

import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.miscmonitor.callback.IOMonitorCallback;
import com.meituan.miscmonitor.util.MetricxInitializer;

public class IOMonitor {
    public boolean started;
    public boolean initialized;
    public boolean soLoaded;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile IOMonitor instance;

    public static IOMonitor getInstance() {
        if (instance == null) {
            synchronized (IOMonitor.class) {
                if (instance == null) {
                    instance = new IOMonitor();
                }
            }
        }
        return instance;
    }

    public boolean init(IOMonitorCallback callback) {
        if (this.initialized) {
            Logger.log("Metrics.IOMonitor", "Has Init Before.");
            // A repeated call returns true even if the first load failed; soLoaded keeps the real
            // result.
            return true;
        }
        this.soLoaded = MetricxInitializer.initMetricx(callback);
        // Set even when loading fails, so later init calls never retry the load and start stays
        // blocked.
        this.initialized = true;
        Logger.log("Metrics.IOMonitor", "Init Success.");
        return this.soLoaded;
    }

    public synchronized void start(MonitorConfig config) {
        if (!this.initialized || this.started || !this.soLoaded) {
            Logger.log("Metrics.IOMonitor", "Can't Start isInit:" + this.initialized + ", isStart:" + this.started + " soLoadSuccess:" + this.soLoaded);
            return;
        }
        try {
            NativeHelper.configure(config);
            realStart();
            // Set only after configure and start both return without throwing, so a failed start
            // can be tried again.
            this.started = true;
        } catch (Throwable e) {
            Logger.log("Metrics.IOMonitor", "start", e);
        }
    }

    private void realStart() {
        if (!this.initialized) {
            Logger.log("Metrics.IOMonitor", "Not Init");
            return;
        }
        Logger.log("Metrics.IOMonitor", "realStart succeed");
        NativeHelper.start();
    }
}
