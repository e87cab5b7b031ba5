/*
 * Callback contract that Logger2 forwards text and throwables to, instead of logcat, once a
 * handler is installed.
 */
package com.meituan.banma.matrix.base.log;

public interface LogHandler {
    /**
     * 打印异常堆栈
     */
    void logThrowable(String message, Throwable throwable);

    /**
     * 打印文本消息
     */
    void logMessage(int logPriority, String logTag, String logMessage);
}
