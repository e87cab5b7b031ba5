// Stand-in for the vendor locate SDK's log (com.meituan.android.common.locate.platform.logs.LocateLogUtil):
// to logcat at the given android.util.Log priority; the lines meant for Logan go to logcat too.
package com.meituan.android.common.locate.platform.logs;

import android.util.Log;

public class LocateLogUtil {
    public static void log(String message, int level) {
        Log.println(level, "locate", String.valueOf(message));
    }

    public static void log2Logan(String message) {
        Log.i("locate", String.valueOf(message));
    }
}
