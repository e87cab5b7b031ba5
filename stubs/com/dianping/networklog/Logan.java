// Stand-in for the Logan log-upload SDK: writes each line to logcat (no upload).
package com.dianping.networklog;

import android.util.Log;

public class Logan {
    public static dianping.com.nvlinker.d.b uuidProvider;

    /** Sets the SDK up for the app (app id, build version, the uuid its uploads are tagged with). */
    public static void init(android.content.Context context, int appId, String unionId, String version,
                            dianping.com.nvlinker.d.b provider) {
        uuidProvider = provider;
    }

    /** Asks for the logs of these days (yyyy-MM-dd) to be uploaded under the unionId; no upload here. */
    public static void s(String[] dates, String unionId) {
        Log.i("Logan", "upload requested for " + java.util.Arrays.toString(dates) + " " + unionId);
    }

    /** The beta (test) upload environment and the debug log: the app turns neither on. */
    public static boolean getBeta() {
        return false;
    }

    public static boolean getDebug() {
        return false;
    }

    public static void w(String log, int type) {
        w(log, type, null);
    }

    public static void w(String log, int type, String[] tags) {
        Log.i("Logan", type + " " + log);
    }
}
