package com.meituan.banma.base.common.log;

/**
 * Logger2 的日志出口：设置后所有日志交给它，而不打到 logcat
 */
public interface LogHandler {

    /**
     * @param level android.util.Log 的级别（2 verbose … 6 error）
     */
    void handleLog(int level, String tag, String message);

    void handleException(String tag, Throwable throwable);
}
