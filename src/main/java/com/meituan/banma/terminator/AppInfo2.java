/*
 * Holds process-wide static facts about the installed app and the device, for other code to read
 * without an instance. The Build-derived fields are fixed when the class loads. packageName,
 * versionName and versionCode stay null or 0 until loadPackageInfo runs with a Context. Each
 * method first asks PatchProxy whether a Robust patch is installed for its numeric id; if one is,
 * the patch handles the call and its result is returned instead.
 */
package com.meituan.banma.terminator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.meituan.banma.terminator.utils.UuidProvider;
import com.meituan.banma.terminator.utils.WifiMacUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfo2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero until loadPackageInfo has run, and also zero after it if the package lookup failed.
     */
    public static int versionCode;
    public static final String deviceModel = Build.MODEL;
    public static final String deviceProduct = Build.PRODUCT;
    public static final String osVersion = Build.VERSION.RELEASE;
    public static String packageName;
    public static String versionName;
    // The key the metrics SDKs know the app by (the same placeholder the net config sends).
    public static String appKey = "YOUR_APP_KEY";

    public static String getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10211974)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10211974);
        }
        // The value returned is the UUID from UuidProvider, not anything read from the installed
        // package.
        return UuidProvider.getUuid();
    }

    public static String getDeviceId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6383171)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6383171);
        }
        // The device id here is the Wi-Fi MAC address exactly as WifiMacUtil reports it.
        return WifiMacUtil.getWifiMacAddress();
    }

    public static void loadPackageInfo(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2592351)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2592351);
            return;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup is only printed. The three fields then fall back to "", "" and 0, so
        // later readers see empty values rather than stale or null ones.
        versionName = packageInfo == null ? "" : packageInfo.versionName;
        packageName = packageInfo == null ? "" : packageInfo.packageName;
        versionCode = packageInfo == null ? 0 : packageInfo.versionCode;
    }
}
