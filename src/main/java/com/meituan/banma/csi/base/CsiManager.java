/*
 * Builds the registry of CSI methods once per process and turns requests into calls. init() loads
 * the ICsi implementations through ServiceLoader, passes each one's class to
 * CsiMethodManager.register, and logs the method count and elapsed time. createCall() looks the
 * request's name up in that registry and wraps a hit in a new CsiCall.
 */
package com.meituan.banma.csi.base;

import android.os.SystemClock;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class CsiManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile boolean initialized;

    /**
     * Together with the initialized check, synchronized makes concurrent callers load and register
     * only once.
     */
    public static synchronized void init() {
        Object params[] = {};
        ChangeQuickRedirect changeQuickRedirect = CsiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1451680)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1451680);
            return;
        }

        if (initialized) {
            return;
        }

        long st = SystemClock.elapsedRealtime();
        List<ICsi> csiList = ServiceLoader.load(ICsi.class, null);
        // Finding no implementations still counts as initialized, so ServiceLoader is not queried
        // again.
        if (csiList == null || csiList.size() == 0) {
            initialized = true;
            return;
        }

        for (int i = 0; i < csiList.size(); i++) {
            ICsi csi = csiList.get(i);
            // Only the class is passed on; the loaded instance is not kept here.
            CsiMethodManager.register(csi.getClass());
        }

        initialized = true;
        long et = SystemClock.elapsedRealtime();
        Logger2.info("CsiManager", "数量=" + CsiMethodManager.getMethodMap().size() + " 耗时=" + (et - st) + "ms"
                + "\n列表=" + CsiMethodManager.getMethodMap().keySet().toString());
    }

    public static CsiCall createCall(CsiRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 5733594)) {
            return (CsiCall) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, 5733594);
        }

        CsiMethodInfo method = CsiMethodManager.getMethod(request.name);
        if (method != null) {
            return new CsiCall(method);
        }
        // Null when no method is registered under request.name.
        return null;
    }
}
