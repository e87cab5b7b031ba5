/*
 * Hands the Application to MtGuardInitializer.init during startup, unless a patch claims the call.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.mtguard.MtGuardInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtGuardInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is reported for this constant, it runs through accessDispatch with the
        // Application in objArr instead of the initializer.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12071670)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12071670);
        } else {
            MtGuardInitializer.init(application);
        }
    }
}
