package com.meituan.metrics;

import android.content.Context;

import com.meituan.metrics.config.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Marks the named steps of a cold start with the time since the first mark; reportSteps sends
 * them all once the first screen has focus. MetricsInitTask sets it up with the app's config.
 */
public class MetricsManager3 {
    public static final MetricsManager3 instance = new MetricsManager3();
    public final Map<String, String> steps = new LinkedHashMap<>();
    public long firstStepTime;
    public Context context;
    public a config;

    public static MetricsManager3 getInstance() {
        return instance;
    }

    public void init(Context context, a config) {
        this.context = context;
        this.config = config;
    }

    public synchronized MetricsManager3 markStep(String step) {
        long now = System.currentTimeMillis();
        if (steps.isEmpty()) {
            firstStepTime = now;
        }
        steps.put(step, String.valueOf(now - firstStepTime));
        return this;
    }

    public synchronized void reportSteps() {
        MetricsReporter.report("mobile.launch.steps", System.currentTimeMillis() - firstStepTime, new LinkedHashMap<>(steps));
    }
}
