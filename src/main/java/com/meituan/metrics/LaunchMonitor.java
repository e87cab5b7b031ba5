/*
 * Contract for the reporter that MetricsManager2 drives. It owns the preferences holding launch
 * state, tracks corruption and failed launches, and takes start()'s calls in order. That order is
 * prepareStartup, isLastExitNormal, checkLastExit, one fail-count callback when the last exit was
 * abnormal, onStart, onStartEnd.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public interface LaunchMonitor {
    void reportCorruption(String corruption);

    boolean isCorrupted();

    void finishLaunch();

    void checkLastExit();

    boolean isLastExitNormal();

    int getFailCount();

    void recordFailCount(int failCount);

    void sendReport(String reason, int failCount, Map<String, String> regularStateInfo, CountDownLatch latch);

    void clearStartState();


    SharedPreferences getPreferences();

    /**
     * 仅供调试使用
     */
    void getStore();

    void onStart();

    void finishStartup();

    void prepareStartup();

    void onStartEnd();

    void onFewFailures(int failCount);

    void onExactThreshold(int failCount);

    void onManyFailures(int failCount);

}
