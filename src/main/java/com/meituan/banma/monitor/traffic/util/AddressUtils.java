/*
 * Turns an InetAddress into one string, preferring the host-name part of its toString form and
 * falling back to the numeric address. If PatchProxy reports a patch for the method through
 * changeQuickRedirect, the call is forwarded and that result is returned in place of the body.
 */
package com.meituan.banma.monitor.traffic.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;

public class AddressUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getIpAddress(InetAddress inetAddress) {
        Object[] objArr = {inetAddress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14362575)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14362575);
        }
        String mediumUrl = inetAddress.toString();
        if (mediumUrl.contains("/")) {
            String[] mediumUrlInfo = mediumUrl.split("/");
            if (!TextUtils.isEmpty(mediumUrlInfo[0])) {
                return mediumUrlInfo[0];
            }
        }
        return inetAddress.getHostAddress();
    }
}
