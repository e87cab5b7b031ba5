/*
 * Parser failure exception in two forms: a message, which the parent records through
 * VerifyManager.addRecord, or a wrapped Throwable, which the parent passes to recordException.
 */
package com.meituan.banma.matrix.iotengine.expression.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ParserException extends ExpressionException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ParserException(String message) {
        super(message);
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 5047285)) {
            PatchProxy.accessDispatch(params, this, redirect, 5047285);
        }
    }

    public ParserException(Throwable throwable) {
        super(throwable);
        Object[] params = {throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // This dispatch runs after the parent has already recorded the cause, so it adds to that
        // record instead of replacing it.
        if (PatchProxy.isSupport(params, this, redirect, 9789009)) {
            PatchProxy.accessDispatch(params, this, redirect, 9789009);
        }
    }
}
