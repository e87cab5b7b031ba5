/*
 * Callback decorator that reports the lifecycle of one CSI request to a CsiCallTracker while
 * forwarding results to the caller's callback. The constructor builds the tracker from the request
 * and reports the start at once, so an instance should be created only when the call is actually
 * issued. Each result is forwarded first and reported second; a null inner callback is allowed,
 * and the result is still reported.
 */
package com.meituan.banma.csi.utils;

import android.support.annotation.Nullable;

import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CsiRequestCallback implements ResponseCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ResponseCallback callback;
    public CsiCallTracker dispatcher;

    public CsiRequestCallback(CsiRequest request, ResponseCallback callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, 10541149)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, 10541149);
            return;
        }
        this.callback = callback;
        // One tracker per instance, tied to the request given here.
        this.dispatcher = new CsiCallTracker(request);
        this.dispatcher.reportStart();
    }

    @Override
    public void onSuccess(@Nullable Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, 3095295)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, 3095295);
            return;
        }
        if (callback != null) {
            // Forwarding comes before reporting, so an exception thrown by the inner callback
            // skips reportSuccess; the same order holds for failures.
            callback.onSuccess(object);
        }
        dispatcher.reportSuccess(object);
    }

    @Override
    public void onFailure(CsiError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 2213249)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 2213249);
            return;
        }
        if (callback != null) {
            callback.onFailure(error);
        }
        dispatcher.reportFail(error);
    }
}
