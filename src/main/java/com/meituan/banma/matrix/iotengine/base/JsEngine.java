package com.meituan.banma.matrix.iotengine.base;

/**
 * A script engine an AlgExecutor runs its model's script on (JS, the expression language or
 * Python). The task manager and the bridge registry call it under the names of the defaults
 * below, which lead to the engines' own methods. V is the engine's own value type.
 * The Python engine names four of them its own way (init, addJavaInterface2, execPy,
 * execPyFile); each of those pairs falls through to the other, so an engine overrides one name
 * of each pair.
 */
public interface JsEngine<V> {

    default void initialize() {
        init();
    }

    boolean isInitialized();

    boolean isDestroyed();

    void destroy();

    default void injectJavaInterface(BaseIotFunction function) {
        addJavaInterface2(function);
    }

    /**
     * The script text comes first, then the name it runs under.
     */
    default Object executeScript(String script, String name) {
        return execPy(script, name);
    }

    default Object runProject(String path, String mainScript) {
        return execPyFile(path, mainScript);
    }

    Object invokeMethod(String module, String method, Object[] args);

    default void init() {
        initialize();
    }

    default void addJavaInterface2(BaseIotFunction function) {
        injectJavaInterface(function);
    }

    default Object execPy(String script, String name) {
        return executeScript(script, name);
    }

    default Object execPyFile(String path, String mainScript) {
        return runProject(path, mainScript);
    }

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
