package com.meituan.metrics;

import android.app.Application;

/**
 * Entry of the metrics module: the application it was set up with, held by MetricsManager2.
 */
public class Metrics {
    public static final Metrics instance = new Metrics();

    public static Metrics getInstance() {
        return instance;
    }

    public Application getApplication() {
        return MetricsManager2.getInstance().getApplication();
    }
}
