/*
 * Loads the operator.js asset and evaluates it, under the name operator, in the JsEngine given at
 * construction. It needs no arguments, so any argument array passes isArgsValid. execute throws
 * IotEngineException when the asset text comes back null or empty.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.banma.matrix.iotengine.base.JsEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 加载assets中用于运算逻辑的js运算操作符operator.js
 */
public class LoadOperatorScriptBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public JsEngine scriptEngine;

    public LoadOperatorScriptBridge(Context context, JsEngine scriptEngine) {
        if (PatchProxy.isSupport(new Object[]{context, scriptEngine}, this, changeQuickRedirect, 8572490)) {
            PatchProxy.accessDispatch(new Object[]{context, scriptEngine}, this, changeQuickRedirect, 8572490);
            return;
        }
        this.context = context;
        this.scriptEngine = scriptEngine;
    }

    @Override
    public boolean isArgsValid(Object[] args) {
        // Unlike the other methods, this one has no patch check. It always succeeds, even for a
        // null array, because execute reads nothing from args.
        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 13246853)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 13246853);
        }
        String operatorJs = FileUtils.readAssetFile(context, "operator.js");
        if (TextUtils.isEmpty(operatorJs)) {
            throw new IotEngineException("operator.js is not exist");
        }
        // The result is whatever the engine's evaluate returns for the script; each call re-reads
        // and re-evaluates the file.
        return scriptEngine.evaluate(operatorJs, "operator");
    }

    @Override
    public String getName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10963049) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10963049) : "loadJsOp";
    }
}
