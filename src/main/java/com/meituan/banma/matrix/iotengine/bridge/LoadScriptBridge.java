/*
 * Evaluates a script stored in ModelStorage inside a JsEngine held from construction. The first
 * argument names the script for the engine and the second is the storage key. execute fetches the
 * text by that key and returns the engine's evaluation result.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.base.JsEngine;
import com.meituan.banma.matrix.model.v2.ModelStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 加载执行一段js代码的方法
 */
public class LoadScriptBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JsEngine engine;

    public LoadScriptBridge(JsEngine engine) {
        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, 6524407)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, 6524407);
        } else {
            this.engine = engine;
        }
    }

    @Override
    public boolean isArgsValid(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 9386055)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 9386055)).booleanValue();
        }
        // There must be exactly two String arguments, ordered file name first and storage key
        // second.
        return args != null && args.length == 2 && (args[0] instanceof String) && (args[1] instanceof String);
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 13500177)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 13500177);
        }
        String fileName = (String) args[0];
        String key = (String) args[1];
        // The fetched text goes to evaluate without a check, so how a missing key behaves is
        // decided by getString and evaluate.
        String script = ModelStorage.getInstance().getString(key);
        return engine.evaluate(script, fileName);
    }

    @Override
    public String getName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15457366) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15457366) : "_loadScript";
    }
}
