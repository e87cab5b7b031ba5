/*
 * Returns the Wi-Fi MAC address reported by AppUtil for the application instance, or an empty
 * string if that lookup throws.
 */
package com.meituan.banma.terminator.utils;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WifiMacUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getWifiMacAddress() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        String mac = "";
        if (PatchProxy.isSupport(args, null, redirect, 13847296)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 13847296);
        }
        try {
            // On an exception mac keeps its initial empty string, so callers never receive the
            // exception.
            mac = AppUtil.getWifiMac(MainApplication.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }
}
