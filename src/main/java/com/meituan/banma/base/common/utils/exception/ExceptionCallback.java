/*
 * Receives reported exceptions; ExceptionReporter.reportError always passes the int 1.
 */
package com.meituan.banma.base.common.utils.exception;

public interface ExceptionCallback {
    void reportException(int i, Exception exc);
}
