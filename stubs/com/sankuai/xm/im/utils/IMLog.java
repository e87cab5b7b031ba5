// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM SDK's log.
package com.sankuai.xm.im.utils;

import android.util.Log;

public class IMLog {
    public static void exception(Throwable e) {
        Log.e("IMLog", String.valueOf(e), e);
    }
}
