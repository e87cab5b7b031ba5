// Stand-in for the MMP mini-program engine SDK: the engine's trace log, written to logcat.
package com.meituan.mmp.lib.trace;

import android.util.Log;

/**
 * Writes each call to logcat; String.valueOf makes a null message print as "null".
 */
public class TraceLog {
    private static final String TAG = "MMPTrace";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
