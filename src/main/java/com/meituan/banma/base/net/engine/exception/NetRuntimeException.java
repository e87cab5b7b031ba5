/*
 * Unchecked network exception that carries only a detail message; it extends RuntimeException
 * directly, so catch blocks for BaseNetException do not catch it.
 */
package com.meituan.banma.base.net.engine.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetRuntimeException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetRuntimeException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4090715)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4090715);
        }
    }
}
