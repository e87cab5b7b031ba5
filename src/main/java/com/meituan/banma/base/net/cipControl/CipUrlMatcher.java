package com.meituan.banma.base.net.cipControl;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.net.engine.ApiConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 固定走 CIP 通道的接口：url 的 path 在 ApiConfig.API_PATHS 中
 */
public class CipUrlMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean matches(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11203749)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11203749)).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Exact path match, the same way CipControlManager compares its lists.
        return ApiConfig.API_PATHS.contains(Uri.parse(url).getPath());
    }
}
