/*
 * Starts the service loader in each process that runs startup, skipping the call entirely when
 * ServiceLoader already reports that it is initialized.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;
import android.util.Log;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

public class ServiceLoaderInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initialize(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 14800050)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 14800050);
            return;
        }
        if (!ServiceLoader.isInitialized()) {
            ServiceLoader.initAsync(application, new ServiceLoader.ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    // Errors reported to this listener are logged as a full stack trace string
                    // under this class's name, and nothing is rethrown from here.
                    LogUtils2.log("ServiceLoaderInitTask",Log.getStackTraceString(e));
                }
            });
        }
    }

}
