/*
 * Starts DaemonMainService at startup through its startWithAction helper, passing the Application
 * as the context and the action string "ACTION_START".
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.daemon.DaemonMainService;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DaemonInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this constant, accessDispatch replaces the call and
        // the service is not started from here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9672543)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9672543);
        } else {
            DaemonMainService.startWithAction(application, "ACTION_START");
        }
    }
}
