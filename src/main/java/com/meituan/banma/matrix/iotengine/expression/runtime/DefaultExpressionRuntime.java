package com.meituan.banma.matrix.iotengine.expression.runtime;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.exception.ParserException;
import com.meituan.banma.matrix.iotengine.expression.function.FunctionRegistry;
import com.meituan.banma.matrix.iotengine.expression.lexer.Lexer;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.FunctionToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.OperatorToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;
import com.meituan.banma.matrix.iotengine.expression.parser.ExpressionParser;
import com.meituan.banma.matrix.iotengine.utils.LruCacheMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Evaluates a parsed expression as a postfix stack machine over the variables and functions given
 * to it.
 */
public class DefaultExpressionRuntime implements ExpressionRuntime {

    /**
     * parse cache <expression, postfix tokens>
     */
    public final static LruCacheMap<String, List<Token>> parseCache = new LruCacheMap<>(100);

    /**
     * parse cache of this runtime <expression, postfix tokens>
     */
    private final LruCacheMap<String, List<Token>> runtimeParseCache = new LruCacheMap<>(100);

    /**
     * Holds all variables defined for this expression.
     */
    public Map<String, Object> variables;

    /**
     * Holds all functions available to this expression.
     */
    public FunctionRegistry functions;

    /**
     * Create a new runtime, specifying which variables should be available to the
     * expression.
     *
     * @param variables variables that can be set
     */
    public DefaultExpressionRuntime(Map<String, Object> variables, FunctionRegistry functionRegistry) {
        this.variables = variables;
        this.functions = functionRegistry;
    }

    public DefaultExpressionRuntime(Map<String, Object> variables) {
        this(variables, new FunctionRegistry());
    }

    public DefaultExpressionRuntime() {
        this(new HashMap<>(), new FunctionRegistry());
    }

    /**
     * Evaluate the expression.
     *
     * @param expression the expression to be evaluated
     * @return the expression result
     */
    @Override
    public ExpressionResult evaluate(final String expression) {
        List<Token> postfix;
        // The cache belongs to this runtime, holds up to 100 entries and is keyed by the expression
        // text. A postfix list built by this runtime is reused only by this runtime.
        if (!runtimeParseCache.containsKey(expression)) {
            // Tokenizing depends on the current variables and functions.
            Lexer lexer = new Lexer(variables, functions, expression);
            List<Token> infix = lexer.tokenize();
            ExpressionParser parser = new ExpressionParser();
            postfix = parser.toPostfix(infix);
            runtimeParseCache.put(expression, postfix);
        } else {
            postfix = runtimeParseCache.get(expression);
        }

        Stack<Object> stack = new Stack<>();
        for (final Token token : postfix) {
            if (token.isOperand()) {
                // Operands are resolved against the variables at evaluation time, so a cached
                // postfix list still sees updated values.
                stack.push(token.evaluate(variables));
            } else if (Token.TokenType.Operator == token.getType()) {
                final OperatorToken optk = (OperatorToken) token;
                stack.push(optk.evaluate(popArguments(optk.operator.function.getName(), optk.operator.functionToken.arity, stack)));
            } else if (Token.TokenType.Function == token.getType()) {
                final FunctionToken ftk = (FunctionToken) token;
                stack.push(ftk.evaluate(popArguments(ftk.function.getName(), ftk.arity, stack)));
            } else {
                throw new ParserException("\"" + expression + "\" Invalidate Expression!");
            }
        }
        // Exactly one value must remain. An empty expression leaves an empty stack and also fails
        // here.
        if (stack.size() != 1) {
            throw new ParserException("\"" + expression + "\" with more than one result!");
        }
        return new ExpressionResult(stack.pop());
    }

    /**
     * Adds a Function to this Evaluator. A function must be registered before it
     * can be used in an expression.
     *
     * @param f Function to register
     */
    @Override
    public void registerFunctions(BaseIotFunction f) {
        functions.register(f);
    }

    /**
     * Set a variable.
     *
     * @param aVariable variable name
     * @param var value
     */
    @Override
    public void setVariable(String aVariable, Object var) {
        // Writes into the map passed to the constructor, so the change is visible to whoever holds
        // that map.
        variables.put(aVariable, var);
    }

    private Object[] popArguments(final String funcName, final int arity, final Stack<Object> s) {
        final Object[] args = new Object[arity];
        // Pops from the end so arguments keep source order: for a - b the stack [a, b] gives args
        // [a, b]. An arity of 0 gives an empty array.
        for (int i = arity - 1; i >= 0; i--) {
            if (!s.isEmpty()) {
                args[i] = s.pop();
            } else {
                throw new ParserException("Function " + funcName + " args count error.");
            }
        }

        return args;
    }


}
