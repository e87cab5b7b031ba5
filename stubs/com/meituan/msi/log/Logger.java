// Stand-in for the MSI (unified container API) SDK: the Bluetooth library's log, to logcat.
package com.meituan.msi.log;

public class Logger {
    public static void log(String message) {
        android.util.Log.i("MSI-BLE", String.valueOf(message));
    }
}
