// Stand-in for the Titans offline-package SDK (com.dianping.titans.offline.util.Logger2): its log, to logcat.
package com.dianping.titans.offline.util;

import android.util.Log;

public class Logger2 {
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.i("titans_offline_" + tag, message);
    }
}
