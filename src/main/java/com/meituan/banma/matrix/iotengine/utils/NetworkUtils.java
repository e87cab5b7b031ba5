/*
 * Classifies the device's active network as 0 for cellular, 1 for Wi-Fi and -1 for anything else:
 * a null context, no active network, no internet capability, another transport, or any thrown
 * error, which is logged.
 */
package com.meituan.banma.matrix.iotengine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getNetworkType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11218070)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11218070);
        }
        if(context==null){
            return -1;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            // Cellular is tested first, so a network reporting both cellular and Wi-Fi transports
            // yields 0.
            if (networkCapabilities!=null&&networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 0;
                }
                else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 1;
                }
            }
            return -1;
        } catch (Throwable e) {
            // Catching Throwable turns any failure in the system calls, such as a missing
            // network-state permission, into a logged -1 instead of propagating it.
            Logger2.error("NetworkUtils", Log.getStackTraceString(e));
        }
        return -1;
    }
}
