/*
 * Init task whose initialize passes the Application to the init method of the MatrixIotManager
 * singleton, unless PatchProxy reports a patch for this method; in that case accessDispatch runs
 * instead.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.matrix.MatrixIotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MatrixInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MatrixInitTask() {
    }

    @Override
    public void initialize(Application application) {
        Object[] objArr = {application};
        // The static patch field is copied into a local once, so the isSupport check and the
        // dispatch both use the same value.
        ChangeQuickRedirect changeQuickRedirect = MatrixInitTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10626175)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10626175);
        } else {
            MatrixIotManager.getInstance().init(application);
        }
    }
}
