/*
 * Second task in the common startup list, run in every process right after DataBoardInitTask; it
 * has AppInfo2 load package information from the Application and keeps no state itself.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CoreInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initialize(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 16308901)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 16308901);
            return;
        }
        AppInfo2.loadPackageInfo(application);
    }
}
