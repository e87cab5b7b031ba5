/*
 * Abstract subtype of PyRuntimeException for script-language errors, adding no members.
 */
package com.meituan.banma.matrix.python;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Python 脚本语言异常
 */
public abstract class PyScriptException extends PyRuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
}
