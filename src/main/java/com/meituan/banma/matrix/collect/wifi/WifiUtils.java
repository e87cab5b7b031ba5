/*
 * Answers whether Wi-Fi scanning stays available while Wi-Fi itself is off, by asking the
 * WifiManager from the application context's "wifi" system service.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.net.wifi.WifiManager;
import android.support.annotation.RequiresApi;

import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WifiUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    @RequiresApi(api = 18)
    public static boolean isWifiScanAlwaysAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WifiUtils.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, its dispatched Boolean is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5277097)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5277097)).booleanValue();
        }
        try {
            return ((WifiManager) MatrixBase.getAppContext().getApplicationContext().getSystemService("wifi")).isScanAlwaysAvailable();
        } catch (Throwable e) {
            Logger2.errorWithStack("WiFiUtils", e);
            return false;
        }
    }
}
