/*
 * Converts an infix token list into postfix order with the shunting-yard method, so
 * DefaultExpressionRuntime can evaluate it on a value stack. Operands go straight to output, while
 * operators, functions and opening marks wait on a stack. A second stack counts each open
 * function's arguments so that its arity is set when its closing parenthesis arrives. Example: max
 * ( a , b ) becomes a b max with arity 2, and a [ i ] becomes a i followed by a brackets function.
 */
package com.meituan.banma.matrix.iotengine.expression.parser;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.expression.exception.EvaluatorException;
import com.meituan.banma.matrix.iotengine.expression.function.FunctionRegistry;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.FunctionToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.OperatorToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;
import com.meituan.banma.matrix.iotengine.expression.operator.Operator;
import com.meituan.banma.matrix.iotengine.expression.operator.OperatorTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ExpressionParser {
    /**
     * Holds a copy of the infix list from the latest call, and is cleared and refilled on each
     * toPostfix.
     */
    public List<Token> tokens;

    /**
     * Returned directly by toPostfix, so a later call on the same parser clears a list that a
     * caller may still hold; the runtime builds a new parser for each expression it parses.
     */
    public List<Token> output;

    public ExpressionParser() {
        tokens = new ArrayList<>();
        output = new ArrayList<>();
    }

    /**
     * Convert the list of tokens from Infix to Postfix using the Shunting Yard algorithm.
     */
    public List<Token> toPostfix(List<Token> infix) {
        tokens.clear();
        output.clear();

        // Null or empty input returns the empty output list.
        if (null == infix || infix.isEmpty()) {
            return output;
        }

        tokens.addAll(infix);

        Stack<Token> operatorStack = new Stack<>();
        // Holds one entry per function waiting on operatorStack, which is its argument count so
        // far; its pushes and pops stay paired with function tokens.
        Stack<Integer> functionCounter = new Stack<>();
        int parenCounter = 0;
        int bracketCounter = 0;

        for (int i = 0; i < infix.size(); i++) {
            Token token = infix.get(i);
            if (token.isOperand()) {
                // Operands go straight to the output queue.
                output.add(token);
            } else if (Token.TokenType.Function == token.getType()) {
                operatorStack.push(token);
                // Looks two tokens ahead, past the opening parenthesis. An immediate ')' means no
                // arguments; otherwise counting starts at one and each comma adds one.
                if (TextUtils.equals(infix.get(i + 2).getText(), ")")) {
                    functionCounter.push(0);
                } else {
                    functionCounter.push(1);
                }
            } else if (OperatorTable.isOperatorToken(token)) {
                while (!operatorStack.isEmpty()) {
                    // Pops waiting operators while the top's precedence value is no greater than
                    // this token's for left-associative tokens, or strictly less for
                    // right-associative ones, so equal values pop only for left-associative
                    // tokens.
                    if ((Operator.Associativity.Left == ((OperatorToken) token).operator.associativity &&
                            OperatorTable.getPrecedence(operatorStack.peek()) <= OperatorTable.getPrecedence(token)) ||
                            (Operator.Associativity.Right == ((OperatorToken) token).operator.associativity &&
                                    OperatorTable.getPrecedence(operatorStack.peek()) < OperatorTable.getPrecedence(token))) {
                        // An opening parenthesis or bracket bounds the current group, so nothing
                        // below it is popped.
                        if (TextUtils.equals(operatorStack.peek().getText(), "(") || TextUtils.equals(operatorStack.peek().getText(), "[")) {
                            break;
                        }
                        output.add(operatorStack.pop());
                    } else {
                        break;
                    }
                }
                operatorStack.push(token);
            } else if (TextUtils.equals(token.getText(), ",")) {
                // A comma flushes the operators of the finished argument up to the function's
                // parenthesis, then counts one more argument.
                while (!TextUtils.equals(operatorStack.peek().getText(), "(")) {
                    output.add(operatorStack.pop());
                }
                functionCounter.push(functionCounter.pop() + 1);
            } else if (TextUtils.equals(token.getText(), "(")) {
                operatorStack.push(token);
                parenCounter++;
            } else if (TextUtils.equals(token.getText(), ")")) {
                // Flushes operators back to the matching '('. An empty stack here means a ')'
                // without an opener.
                while (!operatorStack.isEmpty() && !TextUtils.equals(operatorStack.peek().getText(), "(")) {
                    output.add(operatorStack.pop());
                }
                if (operatorStack.isEmpty()) {
                    throw new EvaluatorException("Invalidate Expression with unpaired parenthesis!");
                }
                if (TextUtils.equals(operatorStack.peek().getText(), "(")) {
                    operatorStack.pop();
                }

                // A function directly under the removed '(' is now complete, so it leaves with its
                // counted arity.
                if (!operatorStack.isEmpty() && Token.TokenType.Function == operatorStack.peek().getType()) {
                    sendFunctionToOutput(operatorStack, output, functionCounter);
                }

                parenCounter--;
            } else if (TextUtils.equals(token.getText(), "[")) {
                operatorStack.push(token);
                bracketCounter++;
            } else if (TextUtils.equals(token.getText(), "]")) {
                // Flushes the operators inside the index expression back to the matching '['.
                while (!TextUtils.equals(operatorStack.peek().getText(), "[")) {
                    output.add(operatorStack.pop());
                }
                if (TextUtils.equals(operatorStack.peek().getText(), "[")) {
                    operatorStack.pop();
                }

                // Indexing is evaluated as a two-argument brackets function.
                FunctionToken bracketsFunctionToken = new FunctionToken(-1,
                        FunctionRegistry.bracketsFunction.getName(), FunctionRegistry.bracketsFunction);
                // Arity 2 makes the runtime pop both the indexed value and the index.
                bracketsFunctionToken.arity = 2;
                output.add(bracketsFunctionToken);

                bracketCounter--;
            }
        }

        // Unclosed openers raise no error inside the loop, so the counts are checked once all
        // tokens are read.
        if (parenCounter != 0) {
            throw new EvaluatorException("Invalidate Expression with unpaired parenthesis!");
        }

        if (bracketCounter != 0) {
            throw new EvaluatorException("Invalidate Expression with unpaired brackets!");
        }

        // Remaining operators leave top first.
        while (!operatorStack.isEmpty()) {
            output.add(operatorStack.pop());
        }

        return output;
    }


    /**
     * Pops the function token and its counter together, which keeps both stacks aligned.
     */
    private void sendFunctionToOutput(Stack<Token> stack, List<Token> queue, Stack<Integer> functionCounter) {
        FunctionToken functionToken = (FunctionToken) stack.pop();
        functionToken.arity = functionCounter.pop();
        queue.add(functionToken);
    }

}
