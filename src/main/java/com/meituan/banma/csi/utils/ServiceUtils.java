/*
 * Looks up implementations of an interface registered under a key through ServiceLoader and
 * returns the first one found; on a miss it logs and, depending on the build type, either throws
 * or returns null.
 */
package com.meituan.banma.csi.utils;

import android.support.annotation.Nullable;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.AppContext;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ServiceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static <T> T getService(Class<T> interfaceClass, String key) {
        if (PatchProxy.isSupport(new Object[]{interfaceClass, key}, null, changeQuickRedirect, 7749592)) {
            return (T) PatchProxy.accessDispatch(new Object[]{interfaceClass, key}, null, changeQuickRedirect, 7749592);
        }
        List<T> serviceList = ServiceLoader.load(interfaceClass, key);
        // When several implementations match, only the first one in the list is used.
        if (serviceList != null && serviceList.size() > 0) {
            return serviceList.get(0);
        } else {
            String msg = "getService fail! service=" + interfaceClass + ", key=" + key;
            Logger2.verbose(ServiceUtils.class.getSimpleName(), msg);
			// A missing service fails fast in debug builds but returns null in release builds, so
			// release callers must handle null.
			if(AppContext.isDebug()) { // debug版直接抛出异常
			    throw new IllegalArgumentException(msg);
            }
            return null;
        }
    }
}
