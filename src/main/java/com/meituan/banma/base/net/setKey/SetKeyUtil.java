/*
 * Returns the stored key for a router path by reading it from the LocalStorage singleton; it makes
 * no network call and keeps no copy of its own.
 */
package com.meituan.banma.base.net.setKey;

import android.support.annotation.NonNull;

import com.meituan.banma.base.net.utils.LocalStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetKeyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据RouterPath获取设置的KEY
     */
    public static String getSetKey(@NonNull String routerPath) {
        // When changeQuickRedirect holds a patch for this method, PatchProxy runs it and its
        // result is returned instead of the lookup below.
        if (PatchProxy.isSupport(new Object[]{routerPath}, null, changeQuickRedirect, 3063248)) {
            return (String) PatchProxy.accessDispatch(new Object[]{routerPath}, null, changeQuickRedirect, 3063248);
        }
        return LocalStorage.getInstance().getSetKey(routerPath);
    }
}
