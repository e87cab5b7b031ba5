/*
 * Hands the Application to MmpInitializer.init during startup, unless a patch claims the call.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.mmp.MmpInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MmpInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is present, accessDispatch receives the Application in objArr and
        // MmpInitializer is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15073002)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15073002);
        } else {
            MmpInitializer.init(application);
        }
    }
}
