/*
 * Init task that passes the Application to the init method of the MonitorManager singleton, unless
 * PatchProxy reports a patch for this method.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.monitor.MonitorManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MonitorInitTask() {
    }

    @Override
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9296897)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9296897);
        } else {
            // getInstance is called each time the task runs, so init goes to whatever instance the
            // manager returns at that moment.
            MonitorManager.getInstance().init(application);
        }
    }
}
