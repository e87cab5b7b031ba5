/*
 * Startup task from the common list, so it runs in every process; it passes the Application to a
 * static entry in the babel package, and nothing is returned or stored here.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initialize(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 10180042)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 10180042);
            return;
        }
        com.meituan.android.common.babel.a.a(application);
    }
}
