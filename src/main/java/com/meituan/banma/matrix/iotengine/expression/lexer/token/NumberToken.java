/*
 * Numeric literal token whose value is either given at construction or parsed lazily from its raw
 * text on first use and then cached in value. It is constant, and evaluate ignores its parameters
 * and returns that number.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import com.meituan.banma.matrix.iotengine.expression.exception.ParserException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.NumberFormat;
import java.text.ParseException;

public class NumberToken extends BaseToken {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Number value;

    public NumberToken(Number value, int index, String rawString) {
        super(index, rawString);
        Object[] objArr = new Object[]{value, new Integer(index), rawString};
        ChangeQuickRedirect changeQuickRedirect = NumberToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11666908)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11666908);
            return;
        }
        this.value = value;
    }

    public Number getValue(Object... parameters) {
        Object[] objArr = new Object[]{parameters};
        ChangeQuickRedirect changeQuickRedirect = NumberToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10611506)) {
            return (Number) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10611506);
        } else if (this.value != null) {
            return this.value;
        } else {
            try {
                // NumberFormat.getInstance uses the default locale and returns a Long for whole
                // numbers and a Double otherwise. So "42" gives 42L, and "2.5" gives 2.5 where the
                // decimal separator is a dot. It reads the longest leading number, so "12abc"
                // gives 12.
                this.value = NumberFormat.getInstance().parse(this.rawString);
                return this.value;
            } catch (ParseException e) {
                // Text with no leading number is rethrown as the engine's ParserException instead
                // of the checked ParseException.
                throw new ParserException(e);
            }
        }
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public TokenType getType() {
        return TokenType.Number;
    }

    @Override
    public Object evaluate(Object[] parameters) {
        return getValue(parameters);
    }
}
