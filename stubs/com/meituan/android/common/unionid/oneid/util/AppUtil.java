// Stand-in for the unionid SDK's AppUtil: reads the device's Wi-Fi MAC through WifiManager.
package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class AppUtil {
    @SuppressWarnings("MissingPermission")
    public static String getWifiMac(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** The device id: Android's ANDROID_ID. */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
