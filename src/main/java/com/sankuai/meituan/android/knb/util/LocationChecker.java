/*
 * Reports whether location services are on by asking a privacy-wrapped location manager about the
 * gps and network providers, falling back to the caller's isAuthorization value when that check
 * throws.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.Context;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断是否开启定位服务
     */
    public static boolean isLocationEnabled(Context context, String url, boolean isAuthorization) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits the redirect argument array.
        if (PatchProxy.isSupport(new Object[]{context, url, new Byte(isAuthorization ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2456724)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, url, new Byte(isAuthorization ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2456724);
        }
        // Any Throwable, including one from creating the manager, is caught so provider checks
        // cannot crash the caller.
        try {
            PrivacyLocationManager jsHostLocationManager = Privacy.createLocationManager(context, url);
            boolean isGPSProvider = jsHostLocationManager.isProviderEnabled("gps");
            boolean isNetworkProvider = jsHostLocationManager.isProviderEnabled("network");
            // Either provider counts as enabled; for example gps false and network true returns
            // true.
            return isGPSProvider || isNetworkProvider;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so the caller's flag stands in for the unknown provider
        // state.
        return isAuthorization;
    }
}
