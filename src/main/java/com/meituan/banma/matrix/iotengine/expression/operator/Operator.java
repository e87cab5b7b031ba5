package com.meituan.banma.matrix.iotengine.expression.operator;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.FunctionToken;

/**
 * An operator symbol bound to the registry function it stands for. Its functionToken carries the
 * arity the runtime pops: two arguments for a binary operator, one for a unary one.
 */
public class Operator {

    public enum OperatorType {
        Unary, Binary
    }

    public enum Associativity {
        Left, Right
    }

    public OperatorType type;
    public Associativity associativity;
    public BaseIotFunction function;
    public int precedence;
    public String symbol;
    public FunctionToken functionToken;

    public Operator(OperatorType type, Associativity associativity, BaseIotFunction function, int precedence, String symbol) {
        this.type = type;
        this.associativity = associativity;
        this.function = function;
        this.precedence = precedence;
        this.symbol = symbol;
        this.functionToken = new FunctionToken(-1, symbol, function);
        this.functionToken.arity = type == OperatorType.Binary ? 2 : 1;
    }
}
