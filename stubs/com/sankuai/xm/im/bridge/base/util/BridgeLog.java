// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM bridge's log (printf-style messages to logcat).
package com.sankuai.xm.im.bridge.base.util;

import android.util.Log;

public class BridgeLog {
    public static void info(String format, Object... args) {
        Log.i("IMBridge", args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e("IMBridge", args.length == 0 ? format : String.format(format, args));
    }
}
