/*
 * Stand-in for the JSCore engine SDK (com.dianping.jscore): a Java function a script calls.
 */
package com.dianping.jscore;

public interface JavaScriptInterface {
    Value exec(Value[] args);
}
