/*
 * Turns an expression string into tokens by walking it one character at a time through a
 * StringCharacterIterator, with current holding the character under the iterator and
 * CharacterIterator.DONE (65535) marking the end. tokenize calls nextToken until it returns null;
 * each nextToken call skips whitespace, then picks a branch from the current character.
 * Identifiers are checked against the variables map and the FunctionRegistry, operators are
 * matched greedily against OperatorTable, and numbers, quoted strings and brace blocks are scanned
 * into their own tokens. Anything unclassifiable throws LexerException naming the expression and
 * the iterator index. The iterator and the tokens list are created once in the constructor and
 * never reset.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.exception.LexerException;
import com.meituan.banma.matrix.iotengine.expression.function.FunctionRegistry;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.FunctionToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.NumberToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.OperatorToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.StringToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.VariableToken;
import com.meituan.banma.matrix.iotengine.expression.operator.OperatorTable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Lexer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Equals DONE (65535) once the iterator passes the last character, which nextToken treats as
     * end of input, so a literal character 65535 inside the expression also ends tokenizing.
     */
    public char current;
    public String expression;
    /**
     * Consulted for names followed by '(' and for bare names that match a registered function.
     */
    public FunctionRegistry functions;
    public CharacterIterator iterator;
    /**
     * Accumulates every token tokenize produces; it is never cleared, so a second tokenize call
     * finds the iterator at its end and returns the same list unchanged.
     */
    public List<Token> tokens;
    /**
     * Only the keys are read: a bare name must be a key here, a function name, or null/NULL to lex
     * at all.
     */
    public Map<String, Object> variables;

    public Lexer(Map variables, FunctionRegistry registry, String expression) {
        Object[] params = {variables, registry, expression};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy accepts the call, the dispatched handler replaces this body and the
        // fields below stay unset.
        if (PatchProxy.isSupport(params, this, redirect, 10936306)) {
            PatchProxy.accessDispatch(params, this, redirect, 10936306);
            return;
        }
        this.variables = variables;
        this.functions = registry;
        this.expression = expression;
        // Starts at index 0; for an empty expression current() already returns DONE, so tokenize
        // yields an empty list.
        this.iterator = new StringCharacterIterator(expression);
        this.current = this.iterator.current();
        this.tokens = new ArrayList();
    }

    public List<Token> tokenize() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 5377903)) {
            return (List) PatchProxy.accessDispatch(params, this, redirect, 5377903);
        }
        // Ends when nextToken signals end of input with null; a LexerException thrown from
        // nextToken escapes here, leaving the tokens lexed so far in the list.
        while (true) {
            Token nextToken = nextToken();
            if (nextToken == null) {
                return this.tokens;
            }
            this.tokens.add(nextToken);
        }
    }

    public Token nextToken() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hex accumulator, declared per call so it starts at 0 for each token.
        long hexValue = 0;
        if (PatchProxy.isSupport(params, this, redirect, 5768180)) {
            return (Token) PatchProxy.accessDispatch(params, this, redirect, 5768180);
        }
        while (true) {
            char ch = this.current;
            if (ch == 65535) {
                return null;
            }
            // Whitespace separates tokens but is never emitted; the loop advances and re-examines
            // the next character.
            if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') {
                advance();
            } else if (Character.isJavaIdentifierStart(this.current)) {
                StringBuilder sb = new StringBuilder();
                // Taken before consuming, so the token and any error point at the name's first
                // character.
                int position = position();
                do {
                    sb.append(this.current);
                    advance();
                } while (Character.isJavaIdentifierPart(this.current));
                // A function call is recognized only when '(' follows the name with no space
                // between; the '(' is not consumed and becomes the start of the next token, and a
                // name missing from the registry is an error.
                if (this.current == '(') {
                    StringBuilder message = new StringBuilder();
                    String functionName = sb.toString();
                    BaseIotFunction function = this.functions.getFunction(functionName);
                    if (function != null) {
                        return new FunctionToken(position, functionName, function);
                    }
                    message.append("\"");
                    message.append(this.expression);
                    message.append("\" lexer find unsupported function at ");
                    message.append(position);
                    throw new LexerException(message.toString());
                }
                // Order decides the token for a bare name: a variable key wins over a function
                // name, a function name becomes a StringToken holding the name, and null/NULL
                // become VariableTokens even when absent from the map.
                String word = sb.toString();
                if (this.variables.containsKey(word)) {
                    return new VariableToken(position, word);
                }
                if (this.functions.getFunction(word) != null) {
                    return new StringToken(position, word);
                }
                if (TextUtils.equals("null", word) || TextUtils.equals("NULL", word)) {
                    return new VariableToken(position, word);
                }
                StringBuilder message = new StringBuilder();
                message.append("\"");
                message.append(this.expression);
                message.append("\" lexer find undefine variable at ");
                message.append(position);
                throw new LexerException(message.toString());
            } else {
                // Checked before the digit branches, so any character OperatorTable treats as an
                // operator start never reaches number scanning.
                if (OperatorTable.isOperatorPrefix(new String(new char[]{this.current}))) {
                    StringBuilder operatorText = new StringBuilder();
                    int operatorStart = position();
                    operatorText.append(this.current);
                    // Greedy match: keep appending the next character while the text is still an
                    // operator prefix, then drop the last character that broke it. For example, if
                    // '>' and '>=' are both prefixes, input '>=1' builds '>', '>=', '>=1', stops,
                    // and yields '>=' with current left on '1'.
                    do {
                        advance();
                        operatorText.append(this.current);
                    } while (OperatorTable.isOperatorPrefix(operatorText.toString()));
                    String operator = operatorText.deleteCharAt(operatorText.length() - 1).toString();
                    return new OperatorToken(operatorStart, operator, OperatorTable.operators.get(operator));
                } else if (this.current == '0') {
                    advance();
                    char prefixChar = this.current;
                    if (prefixChar == 'x' || prefixChar == 'X') {
                        advance();
                        StringBuilder hexText = new StringBuilder();
                        // Index after '0x' minus two, which is the position of the '0'.
                        int hexStart = position() - 2;
                        // At least one hex digit must follow the prefix.
                        if (Character.digit(this.current, 16) < 0) {
                            StringBuilder message = new StringBuilder();
                            message.append("\"");
                            message.append(this.expression);
                            message.append("\" Illegal Number 0x at ");
                            message.append(position());
                            throw new LexerException(message.toString());
                        }
                        while (true) {
                            hexText.append(this.current);
                            // Each digit shifts the value by one hex place; for '0x1F' this gives
                            // 1, then 16 + 15 = 31, with hexText holding '1F' without the prefix.
                            // Beyond 16 digits the long arithmetic wraps.
                            hexValue = (hexValue * 16) + ((long) Character.digit(this.current, 16));
                            advance();
                            char hexChar = this.current;
                            // Only ASCII hex digits continue the literal; any other character,
                            // including DONE, ends it and stays as current.
                            if ((hexChar < '0' || hexChar > '9')
                                    && (hexChar < 'a' || hexChar > 'f')
                                    && (hexChar < 'A' || hexChar > 'F')) {
                                return new NumberToken(hexValue, hexStart, hexText.toString());
                            }
                        }
                    }
                    // Not hex: step back onto the '0' so the decimal branch below reads it as an
                    // ordinary digit.
                    retreat();
                }
                // Decimal literal, which may also start with '.', as in '.5' giving 0.5.
                if (Character.isDigit(this.current) || this.current == '.') {
                    StringBuilder numberText = new StringBuilder();
                    int numberStart = position();
                    // isDecimal marks a fraction or exponent and selects the double result;
                    // fractionScale is the divisor for the next fraction digit (10, 100, ...).
                    boolean isDecimal = false;
                    boolean negativeExponent = false;
                    boolean hasExponent = false;
                    double fractionScale = 10.0d;
                    long longValue = 0;
                    double doubleValue = 0.0d;
                    char next;
                    do {
                        numberText.append(this.current);
                        char numberChar = this.current;
                        if (numberChar == '.') {
                            // A second '.' or a '.' after the exponent is rejected, as in '1.2.3'
                            // or '1e2.5'.
                            if (isDecimal || hasExponent) {
                                StringBuilder message = new StringBuilder();
                                message.append("\"");
                                message.append(this.expression);
                                message.append("\" Illegal Number ");
                                message.append(numberText);
                                message.append(" at ");
                                message.append(position());
                                throw new LexerException(message.toString());
                            }
                            advance();
                            isDecimal = true;
                        } else if (numberChar != 'e' && numberChar != 'E') {
                            int digit = Character.digit(numberChar, 10);
                            // First exponent digit: the remaining exponent digits are read right
                            // here, reusing digit as the exponent value, so the outer loop never
                            // sees them and nothing may follow the exponent.
                            if (hasExponent) {
                                advance();
                                while (true) {
                                    char exponentChar = this.current;
                                    if (exponentChar < '0' || exponentChar > '9') {
                                        break;
                                    }
                                    numberText.append(exponentChar);
                                    digit = (digit * 10) + Character.digit(this.current, 10);
                                    advance();
                                }
                                // apply the exponent one power of ten at a time
                                while (true) {
                                    // Repeated multiply or divide by ten; for '2.5e2' the value
                                    // 2.5 becomes 25.0 then 250.0, and '1e-3' divides 1.0 by ten
                                    // three times.
                                    int remaining = digit - 1;
                                    if (digit <= 0) {
                                        break;
                                    }
                                    if (negativeExponent) {
                                        doubleValue /= 10.0d;
                                    } else {
                                        doubleValue *= 10.0d;
                                    }
                                    digit = remaining;
                                }
                                // Forces the double result, so '3e2' returns 300.0 rather than the
                                // long value 3.
                                isDecimal = true;
                            } else if (isDecimal) {
                                // Fraction digits add digit/scale: in '2.5', the 5 adds 5/10 =
                                // 0.5.
                                doubleValue += ((double) digit) / fractionScale;
                                fractionScale *= 10.0d;
                                advance();
                            } else {
                                // Integer-part digits feed both accumulators; the long one
                                // supplies the result when no '.' or exponent appears, the double
                                // one otherwise.
                                longValue = (longValue * 10) + ((long) digit);
                                doubleValue = (doubleValue * 10.0d) + ((double) digit);
                                advance();
                            }
                        } else if (hasExponent) {
                            StringBuilder message = new StringBuilder();
                            message.append("\"");
                            message.append(this.expression);
                            message.append("\" Illegal Number ");
                            message.append(numberText);
                            message.append(" at ");
                            message.append(position());
                            throw new LexerException(message.toString());
                        } else {
                            // Only '-' is taken as an exponent sign; any other character after 'e'
                            // is left for the loop condition, which ends the number unless it is a
                            // digit.
                            advance();
                            if (this.current == '-') {
                                numberText.append(this.current);
                                advance();
                                negativeExponent = true;
                            }
                            hasExponent = true;
                        }
                        next = this.current;
                    } while ((next >= '0' && next <= '9') || next == '.' || next == 'e' || next == 'E');
                    // Integers take the long accumulator's value, converted to double, so this
                    // branch always builds its token from a double.
                    if (!isDecimal) {
                        doubleValue = (double) longValue;
                    }
                    return new NumberToken(doubleValue, numberStart, numberText.toString());
                } else if (this.current == '\'') {
                    StringBuilder text = new StringBuilder();
                    int stringStart = position();
                    advance();
                    while (true) {
                        char stringChar = this.current;
                        if (stringChar != '\'') {
                            // Reaching the end before the closing quote is an error.
                            if (stringChar == 65535) {
                                StringBuilder message = new StringBuilder();
                                message.append("\"");
                                message.append(this.expression);
                                message.append("\" EOF while reading string at index: ");
                                message.append(position());
                                throw new LexerException(message.toString());
                            } else if (stringChar == '\\') {
                                StringBuilder message = new StringBuilder();
                                message.append("\"");
                                message.append(this.expression);
                                message.append("\" Unsupported \\ while reading string at index: ");
                                message.append(position());
                                throw new LexerException(message.toString());
                            } else {
                                text.append(stringChar);
                                advance();
                            }
                        } else {
                            // Consume the closing quote so the next token starts after it; ''
                            // yields an empty string.
                            advance();
                            return new StringToken(stringStart, text.toString());
                        }
                    }
                } else if (this.current == '{') {
                    StringBuilder text = new StringBuilder();
                    int blockStart = position();
                    advance();
                    while (true) {
                        char blockChar = this.current;
                        if (blockChar == '}') {
                            break;
                        } else if (blockChar == 65535) {
                            StringBuilder message = new StringBuilder();
                            message.append("\"");
                            message.append(this.expression);
                            message.append("\" EOF while reading string at index: ");
                            message.append(position());
                            throw new LexerException(message.toString());
                        } else {
                            text.append(blockChar);
                            advance();
                        }
                    }
                    // Skip the closing '}' so it is not lexed again.
                    advance();
                    return new StringToken(blockStart, text.toString());
                } else {
                    // No branch accepts the character.
                    StringBuilder message = new StringBuilder();
                    message.append("\"");
                    message.append(this.expression);
                    message.append("\" can not lexer at index: ");
                    message.append(position());
                    throw new LexerException(message.toString());
                }
            }
        }
    }

    /**
     * At the end the iterator stays at its end index and keeps returning DONE, so further calls
     * past the end change nothing.
     */
    private void advance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 4994304)) {
            PatchProxy.accessDispatch(params, this, redirect, 4994304);
        } else {
            this.current = this.iterator.next();
        }
    }

    /**
     * Used only to undo the look-ahead after a leading '0'; previous() returns that '0' again,
     * even when the '0' was the last character and the iterator stood at its end.
     */
    private void retreat() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10469659)) {
            PatchProxy.accessDispatch(params, this, redirect, 10469659);
        } else {
            this.current = this.iterator.previous();
        }
    }

    /**
     * Zero-based index of current within the expression, used for token start positions and error
     * messages.
     */
    private int position() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 16323608)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, 16323608)).intValue();
        }
        return this.iterator.getIndex();
    }
}
