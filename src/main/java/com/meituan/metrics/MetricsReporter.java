package com.meituan.metrics;

import java.util.Map;

/**
 * Sends the launch monitor's reports. No report server is set up here, so each report is written
 * to the log with its value and tags.
 */
public class MetricsReporter {

    public static void report(String name, double value, Map<String, String> tags) {
        System.out.println("LD Report:\t\t" + name + " = " + value + " " + tags);
    }

    public static void reportPerf(String type, String trace) {
        System.out.println("LD Perf:\t\t" + type + " " + trace);
    }
}
