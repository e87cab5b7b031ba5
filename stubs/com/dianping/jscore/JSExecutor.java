/*
 * Stand-in for the JSCore engine SDK (com.dianping.jscore), a native JavaScript engine that no
 * registry serves. It keeps the Java interfaces scripts may call and answers every script run
 * and function call with an empty (null) result, so the engine's host code runs without JS.
 */
package com.dianping.jscore;

import java.util.HashMap;
import java.util.Map;

public class JSExecutor {
    private final Map<String, JavaScriptInterface> interfaces = new HashMap<>();
    private boolean destroyed;

    public static JSExecutor create() {
        return new JSExecutor();
    }

    public void addJavaScriptInterface(String name, JavaScriptInterface javaScriptInterface) {
        interfaces.put(name, javaScriptInterface);
    }

    public JavaScriptInterface getJavaScriptInterface(String name) {
        return interfaces.get(name);
    }

    /** Runs a script; no JS runs here, so the archived result is empty. */
    public byte[] executeJSForBinary(String script, String name) {
        return new byte[0];
    }

    /** Calls a script function; no JS runs here, so the archived result is empty. */
    public byte[] invokeMethod(String module, String method, Value[] args) {
        return new byte[0];
    }

    public void destroy() {
        destroyed = true;
        interfaces.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
