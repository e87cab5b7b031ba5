/*
 * Lets callers register functions, set variables and evaluate expression strings into results.
 */
package com.meituan.banma.matrix.iotengine.expression.runtime;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

public interface ExpressionRuntime {

    void registerFunctions(BaseIotFunction f);

    void setVariable(String aName, Object var);

    ExpressionResult evaluate(String expression);

}
