/*
 * Network exception with public message and code fields; its protected constructor passes a null
 * detail message upward.
 */
package com.meituan.banma.base.net.engine.exception;

import com.meituan.robust.ChangeQuickRedirect;

public class ApiException2 extends BaseNetException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;
    public int code;

    protected ApiException2() {
        super(null);
    }
}
