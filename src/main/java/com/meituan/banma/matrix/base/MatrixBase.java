/*
 * Holds the application Context for the matrix components and runs their one-time setup. init
 * stores the Context, then configures the executor pool, loads command scenes, and initialises the
 * event bus, IPC facade and link facade with the passed Context. getAppContext falls back to
 * AppContext.getContext() when init has not run.
 */
package com.meituan.banma.matrix.base;

import android.content.Context;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.ipc.MatrixIpcFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MatrixBase {
    public static Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16116232)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16116232);
            return;
        }
        // Keeping the application Context in the static field avoids pinning a shorter-lived
        // Context such as an Activity; a null context throws here before any setup runs.
        appContext = context.getApplicationContext();
        MatrixExecutorService.configurePool();
        CmdCenter.getInstance().loadScenes(context);
        MatrixEventBus.getInstance().init(context, true);
        MatrixIpcFacade.getInstance().init(context);
        LinkFacade.setContext(context);
    }

    public static Context getAppContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4522526)) {
            return (Context) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4522526);
        }
        Context context = appContext;
        // Before init, or if init was skipped, callers still get a Context from AppContext rather
        // than null.
        return context == null ? AppContext.getContext() : context;
    }
}
