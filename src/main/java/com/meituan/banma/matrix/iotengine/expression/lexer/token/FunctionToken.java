/*
 * Token for a function call that binds the source text to a BaseIotFunction and evaluates by
 * forwarding its arguments to that function. It is never treated as a constant, and its type is
 * Function.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FunctionToken extends BaseToken {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int arity;
    public BaseIotFunction function;

    public FunctionToken(int index, String rawString, BaseIotFunction function) {
        super(index, rawString);
        Object[] objArr = new Object[]{new Integer(index), rawString, function};
        ChangeQuickRedirect changeQuickRedirect = FunctionToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1763897)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1763897);
            return;
        }
        this.function = function;
    }

    @Override
    public boolean isConstant() {
        return false;
    }

    @Override
    public TokenType getType() {
        return TokenType.Function;
    }

    @Override
    public Object evaluate(Object... parameters) {
        Object[] objArr = new Object[]{parameters};
        ChangeQuickRedirect changeQuickRedirect = FunctionToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1318053)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1318053);
        }
        // The argument array goes to function.call exactly as received. This class does no count
        // or type check on the arguments before making the call.
        return this.function.call(parameters);
    }
}
