/*
 * Token for a symbol from OperatorTable, carrying the Operator whose function computes the result.
 * evaluate hands its operands straight to that function. Delimiters such as parentheses and commas
 * also use this token type.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import com.meituan.banma.matrix.iotengine.expression.operator.Operator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperatorToken extends BaseToken {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds an instance taken from OperatorTable.operators. getPrecedence reads the operator's
     * precedence through this field.
     */
    public Operator operator;

    public OperatorToken(int index, String rawString, Operator operator) {
        super(index, rawString);
        Object[] objArr = new Object[]{new Integer(index), rawString, operator};
        ChangeQuickRedirect changeQuickRedirect = OperatorToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10900343)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10900343);
        } else {
            this.operator = operator;
        }
    }

    @Override
    public Object evaluate(Object... parameters) {
        Object[] objArr = new Object[]{parameters};
        ChangeQuickRedirect changeQuickRedirect = OperatorToken.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7803645)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7803645);
        }
        // Operands are passed in whatever order the caller placed them, e.g. [7, 2] for 7 - 2.
        // Delimiter operators are built with a null function, so only real operators may reach
        // this call.
        return this.operator.function.call(parameters);
    }

    @Override
    public TokenType getType() {
        return TokenType.Operator;
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
