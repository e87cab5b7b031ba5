/*
 * Unchecked exception the lexer throws for text it cannot tokenize; the message built by the
 * caller is recorded by the parent constructor before the PatchProxy check here runs.
 */
package com.meituan.banma.matrix.iotengine.expression.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LexerException extends ExpressionException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LexerException(String message) {
        super(message);
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9049496)) {
            PatchProxy.accessDispatch(params, this, redirect, 9049496);
        }
    }
}
