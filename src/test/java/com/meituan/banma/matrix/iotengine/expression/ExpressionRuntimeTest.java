/*
 * Checks the expression runtime end to end. Each test builds a DefaultExpressionRuntime over a map
 * of variables, evaluates a string, and then either compares the result's value or catches the
 * ExpressionException subclass and checks its message. Bridges are reached by the name used in the
 * expression, and functions registered on one runtime stay with that runtime. One test switches
 * the global VerifyManager flag on to see an exception's message recorded.
 */
package com.meituan.banma.matrix.iotengine.expression;

import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.exception.EvaluatorException;
import com.meituan.banma.matrix.iotengine.expression.exception.ExpressionException;
import com.meituan.banma.matrix.iotengine.expression.exception.LexerException;
import com.meituan.banma.matrix.iotengine.expression.exception.ParserException;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.verify.VerifyManager;
import com.meituan.banma.matrix.verify.bean.TimedMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The expression language: lexer, shunting-yard parser and postfix runtime over FunctionRegistry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpressionRuntimeTest {

    /**
     * Builds the variable map from alternating name/value arguments and uses a fresh runtime for
     * every call, so no state carries over between evaluations. An odd argument count fails on the
     * missing value, and a name that is not a String fails the cast.
     */
    private static Object eval(String expression, Object... namesAndValues) {
        Map<String, Object> variables = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            variables.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new DefaultExpressionRuntime(variables).evaluate(expression).value;
    }

    @Test
    public void triggerExpressionOfADeployConfigEvaluatesToItsValue() {
        AlgExecutor.EventCfg start = JsonUtils.fromJson3("{\"triggerExp\":\"_if(collectionContains(eventKeyList, eventKey), 1, 0)\","
                + "\"eventKeyList\":[\"riderStatusOn\",\"fetchSuc\"]}", AlgExecutor.EventCfg.class);
        // The literals 1 and 0 come back as doubles, so "fetchSuc", which is in the list, gives
        // 1.0, and "logout" gives 0.0.
        assertEquals(1.0, eval(start.triggerExp, "eventKeyList", start.eventKeyList, "eventKey", "fetchSuc"));
        assertEquals(0.0, eval(start.triggerExp, "eventKeyList", start.eventKeyList, "eventKey", "logout"));
    }

    @Test
    public void operatorsFollowPrecedenceAndAssociativity() {
        // Multiplication binds tighter: 1 + (2 * 3) = 7, while the parentheses on the next line
        // force (1 + 2) * 3 = 9.
        assertEquals(7.0, eval("1 + 2 * 3"));
        assertEquals(9.0, eval("(1 + 2) * 3"));
        // Left associativity: (10 - 4) - 3 = 3, whereas 10 - (4 - 3) would be 9.
        assertEquals(3.0, eval("10 - 4 - 3"));
        // The left side of || is already true, so the expected true does not depend on what the
        // division by zero yields.
        assertEquals(true, eval("!(1 > 2) && 3 >= 3 || 1 / 0 == 1"));
        // Literals are doubles (hex ones long) and mod takes integers only: its default, null.
        assertNull(eval("7 % 2"));
        // 0x1F is 1*16 + 15 = 31, and 1.5e2 is 1.5 * 100 = 150.
        assertEquals(true, eval("0x1F == 31 && 1.5e2 == 150 && 'a' != 'b'"));
        // A division by zero fails div's check, so the default null comes back and compares.
        assertEquals(true, eval("isNull(1 / 0)"));
    }

    @Test
    public void builtinsIndexFindAndMapOverVariables() {
        Map<String, Object> waybill = new HashMap<>();
        waybill.put("status", 20);
        // The map's Integer 20 is returned as stored, not turned into a double.
        assertEquals(20, eval("w['status']", "w", waybill));
        // A JSON text is indexed by key; {k} is a string literal.
        assertEquals(true, eval("j[{k}] == 5", "j", "{\"k\":5}"));
        // Both 4 and 9 match, and the test expects 4, the first match in list order, as the
        // element itself (an Integer).
        assertEquals(4, eval("find(list, 'item > 3')", "list", Arrays.asList(1, 4, 9)));
        // The mapped values are doubles because the literal 2 is a double, and the result comes
        // back as an Object[].
        assertArrayEquals(new Object[]{2.0, 8.0}, (Object[]) eval("map(list, 'item * 2')", "list", Arrays.asList(1, 4)));
        // length gives an int count of characters, not a double.
        assertEquals(3, eval("length('abc')"));
        assertEquals("x", eval("_if(3 < 2, 'y', 'x')"));
    }

    @Test
    public void bridgeIsCalledByName() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", eval("md5(s)", "s", "abc"));
        assertEquals(true, eval("_cacheWrite('exprT_k', 'v') && _cacheRead('exprT_k', 'v') == 'v'"));
    }

    /**
     * Both runtimes register a function under the same name, and each still answers with its own
     * value. Registering on the second does not replace the first.
     */
    @Test
    public void eachRuntimeCallsItsOwnBridgeOfAName() {
        DefaultExpressionRuntime first = new DefaultExpressionRuntime();
        first.registerFunctions(constant("engineId", "first"));
        DefaultExpressionRuntime second = new DefaultExpressionRuntime();
        second.registerFunctions(constant("engineId", "second"));
        assertEquals("first", first.evaluate("engineId()").value);
        assertEquals("second", second.evaluate("engineId()").value);
    }

    /**
     * Builds a function that ignores its arguments and always returns the given value under the
     * given name.
     */
    private static BaseIotFunction constant(final String name, final Object value) {
        return new BaseIotFunction() {
            @Override
            public String getFunctionName() {
                return name;
            }

            @Override
            public Object execute(Object[] args) {
                return value;
            }
        };
    }

    @Test
    public void malformedExpressionsGiveTheCodesErrors() {
        // Each case is an expression with no variables, so an identifier such as speed already
        // fails in the lexer.
        assertThrows(LexerException.class, "undefine variable", "speed > 3");
        assertThrows(LexerException.class, "unsupported function", "nosuch(1)");
        assertThrows(LexerException.class, "EOF while reading string", "'abc");
        assertThrows(LexerException.class, "Illegal Number", "1.2.3");
        assertThrows(LexerException.class, "can not lexer", "1 # 2");
        assertThrows(EvaluatorException.class, "unpaired parenthesis", "(1 + 2");
        assertThrows(EvaluatorException.class, "unpaired parenthesis", "1 + 2)");
        assertThrows(LexerException.class, "Illegal Number", "0xg");
        // Two numbers with no operator leave two values after evaluation, which the parser
        // rejects.
        assertThrows(ParserException.class, "more than one result", "1 2");
        // No unary minus: "-" needs two operands.
        assertThrows(ParserException.class, "args count error", "-1");
    }

    @Test
    public void unparsableNumberRecordsItsMessageWhileVerifying() {
        // VerifyManager.enabled is static, and the finally block turns it off again so other tests
        // run with verification off.
        VerifyManager.enabled = true;
        try {
            // NumberToken wraps NumberFormat's ParseException, which has no cause.
            new ParserException(new ParseException("Unparseable number: \"abc\"", 0));
            // Only the last record is checked, since earlier tests may already have added records.
            ArrayList<TimedMessage> records = VerifyManager.getInstance().records.records;
            assertEquals("Unparseable number: \"abc\"", records.get(records.size() - 1).message);
        } finally {
            VerifyManager.enabled = false;
        }
    }

    /**
     * fail() throws an AssertionError, which the catch below does not take, so an expression that
     * evaluates still fails the test. The exception class must match exactly, not just be a
     * subclass, and the message only needs to contain the given text.
     */
    private static void assertThrows(Class<? extends ExpressionException> type, String message, String expression) {
        try {
            eval(expression);
            fail(expression + " evaluated");
        } catch (ExpressionException e) {
            assertEquals(expression, type, e.getClass());
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
