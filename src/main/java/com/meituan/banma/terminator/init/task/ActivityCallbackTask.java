/*
 * Startup task, added only in the main process, that registers an ActivityLifecycleTracker on the
 * Application so activity lifecycle events reach it from then on.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.utils.ActivityLifecycleTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityCallbackTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initialize(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 13026223)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 13026223);
            return;
        }
        // Each call registers a new tracker; AppInitializer's flag keeps this to one call per
        // process.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

    }
}
