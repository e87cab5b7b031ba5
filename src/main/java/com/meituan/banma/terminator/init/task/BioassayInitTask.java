/*
 * Startup task whose only work is handing the Application to AppCacheUtil.init, unless a patch
 * takes over the call.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.bioassay.utils.AppCacheUtil;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BioassayInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch under this constant, accessDispatch replaces the call
        // and AppCacheUtil.init is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15284009)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15284009);
        } else {
            AppCacheUtil.init(application);
        }
    }
}
