// Stand-in for the Peacock video SDK's ThrowableUtils (com.dianping.video.util): a throwable's stack trace
// as text, and the empty-string check.
package com.dianping.video.util;

import android.util.Log;

public class ThrowableUtils {

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
