// Stand-in for React Native's logger (com.facebook.common.logging.FLog), called by its shrunk name: writes to
// the Android log.
package com.facebook.common.logging;

import android.util.Log;

public class FLog {
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
