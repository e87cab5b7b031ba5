/*
 * Exposes evaluate, which runs an expression string through the ExpressionRuntime supplied at
 * construction and returns the value field of the result. Because the runtime is fixed per
 * instance, two bridges built with different runtimes evaluate the same string against different
 * runtimes. This class does not override getDefault, so the fallback comes from BaseIotFunction.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.runtime.ExpressionResult;
import com.meituan.banma.matrix.iotengine.expression.runtime.ExpressionRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EvaluateBridge extends BaseIotFunction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the constructor and read by invoke on every call.
     */
    public ExpressionRuntime expressionRuntime;

    public EvaluateBridge(ExpressionRuntime expressionRuntime) {
        if (PatchProxy.isSupport(new Object[]{expressionRuntime}, this, changeQuickRedirect, 13858742)) {
            PatchProxy.accessDispatch(new Object[]{expressionRuntime}, this, changeQuickRedirect, 13858742);
            return;
        }
        this.expressionRuntime = expressionRuntime;
    }

    @Override
    public boolean checkArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 13848122)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 13848122);
        }
        // At least one argument is required. Arguments after the first pass the check, but invoke
        // ignores them.
        if (args == null || args.length < 1) {
            return false;
        }
        return args[0] instanceof String;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 16721218)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 16721218);
        }
        String expression = (String) args[0];
        ExpressionResult res = expressionRuntime.evaluate(expression);
        // A null ExpressionResult turns into a null return instead of an exception, so callers
        // must expect null as well as real values.
        return res == null ? null : res.value;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6706311)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6706311);
        }
        return "evaluate";
    }
}
