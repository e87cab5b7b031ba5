package com.meituan.banma.matrix.iotengine.executor;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.base.JsEngine;
import com.meituan.banma.matrix.iotengine.bridge.EvaluateBridge;
import com.meituan.banma.matrix.iotengine.bridge.InjectDslVariableBridge;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine type 1: runs a model's script in the expression language. A module's script is one
 * expression; evaluating the module keeps it and evaluates it once, and each call of a script
 * function (main, keyEvent, quit...) evaluates it again with the variables "method" (the function
 * called) and "args" (its arguments) set. Bridges become functions of the expression runtime.
 */
public class DslEngineExecutor implements JsEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultExpressionRuntime runtime;
    public final Map<String, String> scripts = new HashMap<>();
    public boolean initialized;
    public boolean destroyed;

    @Override
    public void initialize() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850101)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850101);
            return;
        }
        runtime = new DefaultExpressionRuntime();
        runtime.setVariable("method", null);
        runtime.setVariable("args", null);
        runtime.registerFunctions(new EvaluateBridge(runtime));
        runtime.registerFunctions(new InjectDslVariableBridge(runtime));
        initialized = true;
        Logger2.info("DslEngineExecutor", "dsl engine initialized");
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        scripts.clear();
    }

    @Override
    public void injectJavaInterface(BaseIotFunction function) {
        Object[] patchArgs = {function};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850102)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850102);
            return;
        }
        if (!initialized || destroyed || function == null) {
            return;
        }
        // The first function registered under a name stays, as in the other engines.
        if (runtime.functions.getFunction(function.getName()) == null) {
            runtime.registerFunctions(function);
        }
    }

    @Override
    public Object executeScript(String script, String name) {
        Object[] patchArgs = {script, name};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850103)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850103);
        }
        if (!initialized || destroyed || TextUtils.isEmpty(script) || TextUtils.isEmpty(name)) {
            return null;
        }
        scripts.put(name, script.trim());
        return run(name, "evaluate", null);
    }

    @Override
    public Object runProject(String path, String mainScript) {
        // A bundle is a folder of files for the JS and Python engines; a DSL model is one script.
        Logger2.info("DslEngineExecutor", "dsl engine not support runProject");
        return null;
    }

    @Override
    public Object invokeMethod(String module, String method, Object[] args) {
        Object[] patchArgs = {module, method, args};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850104)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850104);
        }
        if (!initialized || destroyed || !scripts.containsKey(module)) {
            return null;
        }
        return run(module, method, args);
    }

    private Object run(String module, String method, Object[] args) {
        runtime.setVariable("method", method);
        runtime.setVariable("args", args);
        return runtime.evaluate(scripts.get(module)).value;
    }
}
