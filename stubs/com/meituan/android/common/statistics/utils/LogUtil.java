// Stand-in for the Lx statistics SDK (com.meituan.android.common.statistics.utils.LogUtil): its log, to logcat.
package com.meituan.android.common.statistics.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "lx_statistics";

    public static boolean isLogEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logE(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static String getThrowableStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
