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

    public static void w(String log, int type, String[] tags) {
        Log.i("Logan", type + " " + log);
    }
}
