/*
 * Unchecked base type for network exceptions; it stores the detail message through
 * RuntimeException and then offers the constructor to a patch redirect.
 */
package com.meituan.banma.base.net.engine.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseNetException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseNetException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The redirect check runs after super(message), so the message is already set whether or
        // not a patch handles the call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2370784)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2370784);
        }
    }
}
