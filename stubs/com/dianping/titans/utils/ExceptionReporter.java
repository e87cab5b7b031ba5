// Stand-in for the Titans/KNB web container (com.dianping.titans.utils.ExceptionReporter): a container
// failure goes to logcat (no crash reporting service here).
package com.dianping.titans.utils;

import android.util.Log;

public class ExceptionReporter {
    public static void report(String category, String message, Throwable t) {
        Log.e("titans", category + " " + message, t);
    }
}
