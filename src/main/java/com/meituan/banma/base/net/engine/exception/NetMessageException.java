package com.meituan.banma.base.net.engine.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetMessageException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetMessageException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch redirect, if present, runs after super(message), so the message is set before any
        // dispatch.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11084914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11084914);
        }
    }
}
