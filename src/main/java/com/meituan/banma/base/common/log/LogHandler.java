package com.meituan.banma.base.common.log;

/**
 * Receives every Logger2 message once set with Logger2.setHandler. Levels follow android.util.Log.
 */
public interface LogHandler {
    void handleLog(int level, String tag, String message);

    void handleException(String tag, Throwable throwable);
}
