package com.meituan.banma.base.common.log;

/**
 * Receives every Logger2 message once set with Logger2.setHandler. Levels follow android.util.Log.
 * The matrix SDK's log forwarder names the pair logPrintln / logError and its model log hands
 * messages on through handle; an implementation overrides one of the two pairs.
 */
public interface LogHandler {
    default void handleLog(int level, String tag, String message) {
        logPrintln(level, tag, message);
    }

    default void handleException(String tag, Throwable throwable) {
        logError(tag, throwable);
    }

    default void logPrintln(int level, String tag, String message) {
        handleLog(level, tag, message);
    }

    default void logError(String tag, Throwable throwable) {
        handleException(tag, throwable);
    }

    default void handle(int level, String tag, String message) {
        handleLog(level, tag, message);
    }
}
