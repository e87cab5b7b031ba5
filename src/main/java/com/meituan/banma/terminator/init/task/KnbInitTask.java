/*
 * Sets up the KnbManager singleton with the Application when the startup task runs, unless a patch
 * claims the call.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.knb.KnbManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KnbInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is reported for this constant, accessDispatch takes the call and
        // KnbManager.getInstance() is never reached from this task.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8639643)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8639643);
        } else {
            KnbManager.getInstance().setup(application);
        }
    }
}
