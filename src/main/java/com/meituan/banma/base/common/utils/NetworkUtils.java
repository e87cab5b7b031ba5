/*
 * Answers connectivity questions from the active NetworkInfo of ConnectivityManager.
 * getActiveNetwork does the lookup and turns a missing context, service or network into null,
 * which the public methods read as disconnected. isNetworkAvailable is the same test as
 * isNetworkConnected.
 */
package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Connection state from ConnectivityManager. Without a context or the service, there is no network.
 */
public class NetworkUtils {
    /**
     * Patch hook: when PatchProxy accepts a call, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static NetworkInfo getActiveNetwork(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6405922)) {
            return (NetworkInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6405922);
        }
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15920246)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15920246)).booleanValue();
        }
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * "wifi", "mobile", "none", or the lower-case type name of any other connection.
     */
    public static String getNetworkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6067084)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6067084);
        }
        NetworkInfo info = getActiveNetwork(context);
        // A network that is present but not connected gives none, the same as no network.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other types return their lower-cased type name, so ETHERNET gives ethernet; a null name
        // gives the string null through String.valueOf.
        return String.valueOf(info.getTypeName()).toLowerCase();
    }
}
