/*
 * Static registry of the expression language's symbols. symbols lists the recognised texts, and
 * operators maps each text to an Operator with its kind, associativity, backing FunctionRegistry
 * function and precedence. Both collections are filled once in the static initializer.
 * isOperatorPrefix lets a scanner grow a symbol one character at a time. isDelimiter,
 * isOperatorToken and getPrecedence classify tokens that are already built, separating grouping
 * marks from operators that compute values.
 */
package com.meituan.banma.matrix.iotengine.expression.operator;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.expression.function.FunctionRegistry;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.OperatorToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OperatorTable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by symbol text. A lookup returns the same Operator instance each time, so tokens built
     * from it share that instance.
     */
    public static Map<String, Operator> operators = new HashMap();
    /**
     * Holds the same texts as the keys of operators, kept separately for prefix matching.
     */
    public static Set<String> symbols = new HashSet();

    static {
        // Multi-character entries such as &&, >= and != must be stored in full. That way their
        // one-character prefixes, such as & and =, still count as operator prefixes.
        symbols.add("+");
        symbols.add("-");
        symbols.add("*");
        symbols.add("/");
        symbols.add("%");
        symbols.add("&&");
        symbols.add("||");
        symbols.add("==");
        symbols.add("!=");
        symbols.add(">");
        symbols.add(">=");
        symbols.add("<");
        symbols.add("<=");
        symbols.add("!");
        symbols.add("(");
        symbols.add(")");
        symbols.add("[");
        symbols.add("]");
        symbols.add(",");
        // Lower precedence values bind tighter.
        Operator plus = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.addFunction, 4,
                "+");
        // Precedence levels are: ( ) [ ] at 1, ! at 2, * / % at 3, + - at 4, comparisons at 6, ==
        // and != at 7, && at 11, || at 12 and comma at 15. In a + b * c, * (3) binds before + (4).
        // In a < b && c, < (6) binds before && (11).
        operators.put(plus.symbol, plus);
        Operator minus = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.subFunction, 4,
                "-");
        operators.put(minus.symbol, minus);
        Operator multiply = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.multiFunction, 3,
                "*");
        operators.put(multiply.symbol, multiply);
        Operator divide = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.divFunction, 3,
                "/");
        operators.put(divide.symbol, divide);
        Operator modulo = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.modFunction, 3,
                "%");
        operators.put(modulo.symbol, modulo);
        Operator and = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.andFunction, 11,
                "&&");
        operators.put(and.symbol, and);
        Operator or = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.orFunction, 12,
                "||");
        operators.put(or.symbol, or);
        Operator equal = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.equalFunction, 7,
                "==");
        operators.put(equal.symbol, equal);
        Operator notEqual = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.unequalFunction, 7,
                "!=");
        operators.put(notEqual.symbol, notEqual);
        Operator greater = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.greaterThanFunction, 6,
                ">");
        operators.put(greater.symbol, greater);
        Operator greaterEqual = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.greaterOrEqualThanFunction, 6,
                ">=");
        operators.put(greaterEqual.symbol, greaterEqual);
        Operator less = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.lessThanFunction, 6,
                "<");
        operators.put(less.symbol, less);
        Operator lessEqual = new Operator(Operator.OperatorType.Binary, Operator.Associativity.Left, FunctionRegistry.lessOrEqualThanFunction, 6,
                "<=");
        operators.put(lessEqual.symbol, lessEqual);
        // The only right-associative entry, and unary. At level 2 it binds tighter than all
        // arithmetic and logical operators, so in !a && b the ! applies to a alone.
        Operator not = new Operator(Operator.OperatorType.Unary, Operator.Associativity.Right, FunctionRegistry.notFunction, 2,
                "!");
        operators.put(not.symbol, not);
        // Grouping symbols carry a null function, so they must never be evaluated as operators.
        Operator leftParen = new Operator(Operator.OperatorType.Unary, Operator.Associativity.Left, null, 1, "(");
        operators.put(leftParen.symbol, leftParen);
        Operator rightParen = new Operator(Operator.OperatorType.Unary, Operator.Associativity.Left, null, 1, ")");
        operators.put(rightParen.symbol, rightParen);
        Operator leftBracket = new Operator(Operator.OperatorType.Unary, Operator.Associativity.Left, null, 1, "[");
        operators.put(leftBracket.symbol, leftBracket);
        Operator rightBracket = new Operator(Operator.OperatorType.Unary, Operator.Associativity.Left, null, 1, "]");
        operators.put(rightBracket.symbol, rightBracket);
        // Comma separates arguments. It has the largest precedence value in the table, 15.
        Operator comma = new Operator(Operator.OperatorType.Unary, Operator.Associativity.Left, null, 15, ",");
        operators.put(comma.symbol, comma);
    }

    public static boolean isOperatorPrefix(String prefix) {
        Object[] objArr = new Object[]{prefix};
        ChangeQuickRedirect changeQuickRedirect = OperatorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8041988)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8041988)).booleanValue();
        }
        // Returns true if any known symbol starts with the prefix. For example, "&" and "<" match,
        // "&&&" and "a" do not, and an empty prefix matches every symbol.
        for (String symbol : symbols) {
            if (symbol.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDelimiter(Token token) {
        Object[] objArr = new Object[]{token};
        ChangeQuickRedirect changeQuickRedirect = OperatorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6978992)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6978992)).booleanValue();
        }
        // Classification uses raw text only, so any token whose text is one of these five grouping
        // marks counts as a delimiter, whatever its type.
        if (TextUtils.equals("(", token.getRawString()) || TextUtils.equals(")", token.getRawString()) || TextUtils.equals("[", token.getRawString()) || TextUtils.equals("]", token.getRawString()) || TextUtils.equals(",", token.getRawString())) {
            return true;
        }
        return false;
    }

    public static boolean isOperatorToken(Token token) {
        Object[] objArr = new Object[]{token};
        ChangeQuickRedirect changeQuickRedirect = OperatorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8733308)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8733308)).booleanValue();
        } else if (Token.TokenType.Operator != token.getType() || isDelimiter(token)) {
            return false;
        } else {
            return true;
        }
    }

    public static int getPrecedence(Token token) {
        Object[] objArr = new Object[]{token};
        ChangeQuickRedirect changeQuickRedirect = OperatorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12860362)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12860362)).intValue();
        } else if (token instanceof OperatorToken) {
            return ((OperatorToken) token).operator.precedence;
        } else {
            return 0;
        }
    }
}
