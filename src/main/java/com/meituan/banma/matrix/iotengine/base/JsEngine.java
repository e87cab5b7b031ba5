package com.meituan.banma.matrix.iotengine.base;

/**
 * A script engine an AlgExecutor runs its model's script on (JS, the expression language or
 * Python). The task manager and the bridge registry call it under the names of the defaults
 * below, which lead to the engines' own methods. V is the engine's own value type.
 */
public interface JsEngine<V> {

    void initialize();

    boolean isInitialized();

    boolean isDestroyed();

    void destroy();

    void injectJavaInterface(BaseIotFunction function);

    Object executeScript(String script, String name);

    Object runProject(String path, String mainScript);

    Object invokeMethod(String module, String method, Object[] args);

    default boolean isCreated() {
        return isInitialized();
    }

    default void registerFunction(BaseIotFunction function) {
        injectJavaInterface(function);
    }

    default void registerCommand(BaseIotFunction command) {
        injectJavaInterface(command);
    }

    default Object evaluate(String script, String name) {
        return executeScript(script, name);
    }

    default Object evaluateScript(String script, String name) {
        return executeScript(script, name);
    }

    default Object evaluateBundle(String path, String mainScript) {
        return runProject(path, mainScript);
    }

    default Object callFunction(String module, String method, Object[] args) {
        return invokeMethod(module, method, args);
    }
}
