/*
 * Initializes DataBoardCore with the Application and a literal true argument when the startup task
 * runs, unless a patch claims the call.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataBoardInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1012995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1012995);
        } else {
            // Reached only when PatchProxy.isSupport returned false above; otherwise
            // accessDispatch received the Application instead.
            DataBoardCore.init(application, true);
        }
    }
}
