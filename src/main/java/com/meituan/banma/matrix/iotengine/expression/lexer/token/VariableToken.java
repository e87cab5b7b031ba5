/*
 * Token naming a variable. At evaluation time it is resolved by looking up its raw text in a map
 * of variable values.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class VariableToken extends BaseToken {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VariableToken(int index, String rawString) {
        super(index, rawString);
        Object[] objArr = new Object[]{new Integer(index), rawString};
        ChangeQuickRedirect changeQuickRedirect = VariableToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2218364)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2218364);
        }
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public TokenType getType() {
        return TokenType.Variable;
    }

    @Override
    public Object evaluate(Object... parameters) {
        Object[] objArr = new Object[]{parameters};
        ChangeQuickRedirect changeQuickRedirect = VariableToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4756221)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4756221);
        }
        // parameters[0] must be a Map keyed by variable name. An empty array throws
        // ArrayIndexOutOfBoundsException, a non-Map throws ClassCastException, and an absent name
        // yields null. For rawString "speed" and the map {speed=12}, the result is 12.
        return ((Map) parameters[0]).get(this.rawString);
    }
}
