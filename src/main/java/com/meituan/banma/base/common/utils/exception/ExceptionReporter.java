/*
 * Forwards a WrappedException to one process-wide ExceptionCallback, set through setListener, and
 * then returns the same instance unchanged. With no listener set, reporting does nothing, but the
 * argument is still returned.
 */
package com.meituan.banma.base.common.utils.exception;

import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExceptionReporter {
    /**
     * Static and unsynchronized. A later setListener replaces the earlier listener, and passing
     * null turns reporting off.
     */
    public static ExceptionCallback listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setListener(ExceptionCallback exceptionCallback) {
        listener = exceptionCallback;
    }

    public static WrappedException reportError(WrappedException wrappedException) {
        Object[] objArr = {wrappedException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy claims this method, its dispatched result is returned and the listener
        // is not called.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3400437)) {
            return (WrappedException) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3400437);
        }
        ExceptionCallback exceptionCallback = listener;
        if (exceptionCallback != null) {
            exceptionCallback.reportException(1, wrappedException);
        }
        return wrappedException;
    }
}
