package com.meituan.banma.matrix.iotengine.expression.lexer.token;

/**
 * One token of an expression: an operand (number, string, variable), a function or an operator.
 */
public interface Token<T> {

    enum TokenType {
        Number, String, Variable, Function, Operator
    }

    String getRawString();

    TokenType getType();

    boolean isConstant();

    Object evaluate(Object... parameters);

    default String getText() {
        return getRawString();
    }

    /**
     * Operands go straight to the output of the parser: every constant token is one.
     */
    default boolean isOperand() {
        return isConstant();
    }
}
