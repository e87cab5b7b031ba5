/*
 * Shared unchecked base of the lexer, parser and evaluator exceptions; each constructor reports
 * its argument to the VerifyManager singleton, a message through addRecord and a cause through
 * recordException, unless PatchProxy accepts the call and its dispatched handler runs instead.
 */
package com.meituan.banma.matrix.iotengine.expression.exception;

import com.meituan.banma.matrix.verify.VerifyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ExpressionException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExpressionException(String message) {
        super(message);
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 1331516)) {
            PatchProxy.accessDispatch(params, this, redirect, 1331516);
        } else {
            // Skipped when the dispatched handler ran, so that construction leaves no record.
            VerifyManager.getInstance().addRecord(message);
        }
    }

    public ExpressionException(Throwable throwable) {
        super(throwable);
        Object[] params = {throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 14458024)) {
            PatchProxy.accessDispatch(params, this, redirect, 14458024);
        } else {
            // A wrapped cause is recorded as the Throwable object itself rather than as a message
            // string.
            VerifyManager.getInstance().recordException(throwable);
        }
    }
}
