// Stand-in for the passport (sign-in) SDK's logger: writes to logcat.
package com.meituan.passport.utils;

import android.util.Log;

public class PassportLogger {
    public static void log(String where, String what, String detail) {
        Log.i("PassportLogger", where + ": " + what + " " + detail);
    }
}
