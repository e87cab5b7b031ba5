/*
 * Decides whether a download may proceed on the current network: every type other than WIFI_ONLY
 * is allowed outright, and WIFI_ONLY defers to k.d on the app context.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.k;

public class NetworkInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNetworkAllow(Context appContext, NetworkType networkType) {
        return (PatchProxy.isSupport(new Object[]{appContext, networkType}, null, changeQuickRedirect, 12474522)) ? (Boolean) PatchProxy.accessDispatch(new Object[]{appContext, networkType}, null, changeQuickRedirect, 12474522)
            : (networkType != NetworkType.WIFI_ONLY || k.d(appContext));
    }
}
