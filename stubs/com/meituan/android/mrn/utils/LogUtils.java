// Stand-in for the MRN SDK's log text helper (com.meituan.android.mrn.utils.LogUtils): one line of tag, message
// and stack trace.
package com.meituan.android.mrn.utils;

import android.util.Log;

public class LogUtils {
    public static String formatMessage(String tag, String message, Throwable throwable) {
        return tag + " : " + message + (throwable == null ? "" : "\r\n" + Log.getStackTraceString(throwable));
    }
}
