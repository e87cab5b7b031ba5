// Stand-in for the Metricx SDK's logger (com.meituan.android.common.metricx.utils.Logger): writes to
// logcat.
package com.meituan.android.common.metricx.utils;

import android.util.Log;

public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getLogger() {
        return instance;
    }

    public void log(String message) {
        Log.d("Metricx", message);
    }
}
