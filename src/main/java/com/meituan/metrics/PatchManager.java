package com.meituan.metrics;

import android.util.Pair;

/**
 * The interface returned by MetricsManager.getPatchManager; this file gives no implementation.
 */
public interface PatchManager {
    Pair<Boolean, String> hasNewVersion();

    void applyPatchWhenLaunch();

    boolean hotFixInSafeModeSync();
}
