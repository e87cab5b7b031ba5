/*
 * Fills '#key#' placeholders in a string from a map. It also loads a map of variables, plus
 * optional functions, into a DefaultExpressionRuntime before evaluating an expression.
 */
package com.meituan.banma.matrix.feature.util;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.iotengine.expression.runtime.ExpressionResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class TemplateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String fillPlaceholders(String source, Map<String, Object> params) {
        Object[] args = {source, params};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 218387)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 218387);
        }
        // The source is returned unchanged when it is empty, contains no '#', or there are no
        // params.
        if (!TextUtils.isEmpty(source) && source.contains("#") && params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            while (i < source.length()) {
                char c = source.charAt(i);
                // A '#' starts a placeholder only when a closing '#' follows and the text between
                // is a key in params. For example, "a#n#b" with n=5 gives "a5b".
                if (c == '#') {
                    int end = source.indexOf('#', i + 1);
                    if (end > 0) {
                        String key = source.substring(i + 1, end);
                        // When the key is unknown or there is no closing '#', the '#' itself is
                        // dropped and scanning resumes after it, so "a#y#b" without y becomes
                        // "ayb".
                        if (params.containsKey(key)) {
                            // String.valueOf writes a null value as the text "null".
                            builder.append(String.valueOf(params.get(key)));
                            i = end + 1;
                            continue;
                        }
                    }
                } else {
                    builder.append(c);
                }
                i++;
            }
            source = builder.toString();
            return source;
        }
        return source;
    }

    public static void populateContext(Map<String, Object> params, DefaultExpressionRuntime runtime) {
        Object[] args = {params, runtime};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6928954)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6928954);
            return;
        }
        // Copies every entry into the runtime as a variable; a null or empty map, or a null
        // runtime, leaves it unchanged.
        if (params != null && params.size() > 0 && runtime != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                runtime.setVariable(entry.getKey(), entry.getValue());
            }
        }
    }

    public static ExpressionResult evaluateExpression(String expression, Map<String, Object> params, BaseIotFunction... functions) {
        Object[] args = {expression, params, functions};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 908670)) {
            return (ExpressionResult) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 908670);
        }
        // A new runtime on each call means variables and functions from one evaluation never carry
        // into another.
        DefaultExpressionRuntime runtime = new DefaultExpressionRuntime();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                runtime.setVariable(entry.getKey(), entry.getValue());
            }
        }
        // functions is a varargs array, so it is empty rather than null when no functions are
        // passed. Each one is registered before evaluate runs.
        if (functions.length > 0) {
            for (BaseIotFunction function : functions) {
                runtime.registerFunctions(function);
            }
        }
        return runtime.evaluate(expression);
    }
}
