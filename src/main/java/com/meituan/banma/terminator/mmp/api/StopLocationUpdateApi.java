/*
 * Stops the daemon service of the whole application when an MMP page asks for it, and reports
 * success with a null payload. Callers that are not the inner app get onFail(null) and nothing is
 * stopped.
 */
package com.meituan.banma.terminator.mmp.api;

import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.daemon.DaemonHelper;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StopLocationUpdateApi extends ApiFunction<Empty, Empty> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(String str, Empty empty, IApiCallback iApiCallback) {
        Object[] objArr = {str, empty, iApiCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A Robust patch, when present, replaces this body.
        if (PatchProxy.isSupport(objArr, this, redirect, 11766917)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 11766917);
            return;
        }
        if (!isInnerApp()) {
            iApiCallback.onFail(null);
            return;
        }
        // The application-wide MainApplication.instance is passed in, so the stop does not depend
        // on the calling page's activity.
        DaemonHelper.stopDaemon(MainApplication.instance);
        iApiCallback.onSuccess(null);
    }
}
