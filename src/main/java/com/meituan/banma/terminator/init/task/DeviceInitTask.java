/*
 * Initializes CsiEntry in every process that runs this task. In the main process only, it also
 * runs DeviceImpl.checkClipboardInit.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.csi.base.CsiEntry;
import com.meituan.banma.csi.impl.DeviceImpl;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10488448)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10488448);
            return;
        }
        // CsiEntry.init runs before the process check, so secondary processes still get it.
        CsiEntry.init(application);
        // ProcessUtils2.isMainProcess decides the branch, and any other process returns without
        // the clipboard step.
        if (ProcessUtils2.isMainProcess(application)) {
            DeviceImpl.checkClipboardInit();
        }
    }
}
