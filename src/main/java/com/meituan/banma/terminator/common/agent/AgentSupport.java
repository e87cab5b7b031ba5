package com.meituan.banma.terminator.common.agent;

import com.meituan.banma.base.common.log.LogHandler;
import com.meituan.banma.terminator.utils.LogUtils2;

/**
 * Forwards the base library's log (Logger2) into the app's own log.
 */
public class AgentSupport implements LogHandler {

    @Override
    public void handleLog(int level, String tag, String message) {
        LogUtils2.log(tag, (Object) message);
    }

    @Override
    public void handleException(String tag, Throwable throwable) {
        LogUtils2.logError(tag, throwable);
    }
}
