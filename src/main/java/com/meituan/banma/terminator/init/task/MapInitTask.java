/*
 * Initializes the MapManager singleton with the Application when the startup task runs, unless a
 * patch claims the call.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.map.MapManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports support for this constant, accessDispatch runs in place of
        // MapManager initialization.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15389740)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15389740);
        } else {
            MapManager.getInstance().init(application);
        }
    }
}
