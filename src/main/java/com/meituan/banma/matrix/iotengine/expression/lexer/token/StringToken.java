/*
 * Literal string token whose value is its raw text. It is constant, and evaluate ignores its
 * parameters.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringToken extends BaseToken {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StringToken(int index, String rawString) {
        super(index, rawString);
        Object[] objArr = new Object[]{new Integer(index), rawString};
        ChangeQuickRedirect changeQuickRedirect = StringToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1101746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1101746);
        }
    }

    public String getValue(Object... parameters) {
        // Returns the raw text exactly as stored, with no unescaping or trimming here.
        return this.rawString;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public TokenType getType() {
        return TokenType.String;
    }

    @Override
    public Object evaluate(Object[] parameters) {
        return getValue(parameters);
    }
}
