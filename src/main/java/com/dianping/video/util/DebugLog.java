/*
 * Static wrappers over android.util.Log that print only while the public enabled flag is true. The
 * flag starts false, so every call does nothing until a caller sets it. Each method maps to one
 * Log level, and logException passes the throwable along.
 */
package com.dianping.video.util;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void logException(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, msg, throwable);
        }
    }
}
