/*
 * Exception for evaluation failures that carries only a message; the parent constructor records
 * that message with VerifyManager, and the PatchProxy check below runs afterwards without undoing
 * that record.
 */
package com.meituan.banma.matrix.iotengine.expression.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EvaluatorException extends ExpressionException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EvaluatorException(String message) {
        super(message);
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 14383946)) {
            PatchProxy.accessDispatch(params, this, redirect, 14383946);
        }
    }
}
