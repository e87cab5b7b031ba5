/*
 * Starts MTGuard for the given Application through one static call; when PatchProxy reports a
 * patch for it, the call goes to accessDispatch instead and MTGuard.init is not run.
 */
package com.meituan.banma.terminator.mtguard;

import android.app.Application;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//初始化工具类
public class MtGuardInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Application app) {
        Object[] objArr = {app};
        ChangeQuickRedirect changeQuickRedirect = MtGuardInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11044092)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11044092);
        } else {
            MTGuard.init(app);
        }
    }
}
