/*
 * Answers each route it receives by opening nothing and reporting a failure to the callback with
 * code 404, using the protocol bean's string form as the message. getTargetType reports Map as the
 * payload type.
 */
package com.meituan.banma.terminator.router.handler;

import android.content.Context;

import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class NotFoundHandler<T extends Map<String, String>> implements RouteHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getTargetType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 26431)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 26431);
        }
        return Map.class;
    }

    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, JumpCallback jumpCallback) {
        Object[] objArr = {context, protocolDataBean, jumpCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16730878)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16730878);
            return;
        }
        // The message carries the bean's full string form, so the caller can see which protocol
        // was rejected.
        jumpCallback.onError(protocolDataBean.toString(), 404);
    }
}
