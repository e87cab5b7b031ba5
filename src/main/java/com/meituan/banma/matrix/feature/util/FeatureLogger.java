/*
 * Sends each message to Logger2.debug under one fixed tag, so that pipeline logs can be filtered
 * together.
 */
package com.meituan.banma.matrix.feature.util;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Debug log of the feature record / salvage pipeline.
 */
public class FeatureLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "FEATURE_RECORD_REPLAY";

    public static void log(String message) {
        Logger2.debug(TAG, message);
    }
}
