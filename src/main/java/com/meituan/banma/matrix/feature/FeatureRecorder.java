/*
 * Sends each feature change first to RecordManager and then to FeatureMonitor's change check, and
 * asks ReplayManager whether a key is replayed.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.feature.record.RecordManager;
import com.meituan.banma.matrix.feature.replay.ReplayManager;

/**
 * 功能描述:
 * 当feature 有变更的时候 记录
 */
public class FeatureRecorder {

    public static void recordFeatureChange(String key, Object value) {
        RecordManager.getInstance().dispatchFeature(key, value);
        FeatureMonitor.getInstance().onFeatureUpdated(key, value);
    }

    public static boolean isReplayed(String key) {
        return ReplayManager.getInstance().shouldReplayKey(key);
    }

}
