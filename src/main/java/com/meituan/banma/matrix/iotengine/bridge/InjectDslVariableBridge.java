/*
 * Lets a script set a variable in an ExpressionRuntime supplied at construction. isArgsValid wants
 * a name and exactly one value. execute stores the pair through runtime.setVariable and answers 0,
 * while getDefaultValue offers -1 as a distinct fallback.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.runtime.ExpressionRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 向DSL运行时环境中注入一个变量
 */
public class InjectDslVariableBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, so every call writes into the runtime that was passed to the constructor.
     */
    public ExpressionRuntime runtime;

    public InjectDslVariableBridge(ExpressionRuntime runtime) {
        if (PatchProxy.isSupport(new Object[]{runtime}, this, changeQuickRedirect, 10938986)) {
            PatchProxy.accessDispatch(new Object[]{runtime}, this, changeQuickRedirect, 10938986);
        } else {
            this.runtime = runtime;
        }
    }

    @Override
    public boolean isArgsValid(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 11499621)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 11499621)).booleanValue();
        }
        // Only the name's type is checked, so the value may be any object, null included, and an
        // empty name string also passes. More or fewer than two arguments fail.
        return args != null && args.length == 2 && (args[0] instanceof String);
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 3113826)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 3113826);
        }
        String varName = (String) args[0];
        Object value = args[1];

        runtime.setVariable(varName, value);

        // 0 is the success answer, kept different from the -1 default so a script can tell the two
        // apart.
        return 0;
    }

    @Override
    public Object getDefaultValue() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9155393) ? PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9155393) : -1;
    }

    @Override
    public String getName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8164078) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8164078) : "_injectDslVariable";
    }
}
