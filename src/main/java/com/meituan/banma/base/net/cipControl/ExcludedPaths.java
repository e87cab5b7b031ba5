/*
 * Holds URL fragments that mark a URL as excluded; isExcludedUrl tests each fragment by substring
 * containment, not by path equality.
 */
package com.meituan.banma.base.net.cipControl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ExcludedPaths {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<String> excludedPaths = new ArrayList<>();

    static {
        // The only entry added here; the list is public and mutable.
        excludedPaths.add("client/getConfig");
    }

    public static boolean isExcludedUrl(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8312320)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8312320)).booleanValue();
        }
        if (!TextUtils.isEmpty(url)) {
            for (String path : excludedPaths) {
                if (url.contains(path)) {
                    return true;
                }
            }
        }
        return false;
    }
}
