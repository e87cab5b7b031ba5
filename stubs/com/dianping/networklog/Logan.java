// Stand-in for the Logan log-upload SDK: writes each line to logcat (no upload).
package com.dianping.networklog;

import android.util.Log;

public class Logan {
    public static void w(String log, int type, String[] tags) {
        Log.i("Logan", type + " " + log);
    }
}
