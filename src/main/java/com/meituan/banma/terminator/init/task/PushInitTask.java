/*
 * Common startup task, so it runs in every process, that hands the Application to
 * PushInitializer.init; AppInitializer runs it after RouterInitTask and before MapInitTask.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.push.PushInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initialize(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 5289037)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 5289037);
            return;
        }
        PushInitializer.init(application);
    }
}
