// Stand-in for the MSI (unified container API) SDK: its log, to logcat.
package com.meituan.msi.log;

public class MsiLogger {
    public static void log(String message) {
        android.util.Log.i("MSI", String.valueOf(message));
    }
}
