/*
 * Static logging helpers that pass text to one shared MonitorLogger, dropping any call with an
 * empty tag or message.
 */
package com.meituan.banma.monitor.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.monitor.MonitorLogger;

public class LogUtils2 {

    public static MonitorLogger logger = new MonitorLogger();

    public static void logInfo(String tag, Object msg) {
        if (!TextUtils.isEmpty(tag) && msg != null) {
            logger.debug(tag, msg.toString());
        }
    }

    public static void logText(String tag, String msg) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            logger.error(tag, msg);
        }
    }

    /**
     * Sends the full stack trace as an error-level message.
     */
    public static void logException(String tag, Throwable e) {
        logText(tag, Log.getStackTraceString(e));
    }

    /**
     * Logs at error level like logText; only logInfo uses debug.
     */
    public static void logDebug(String tag, Object msg) {
        if (!TextUtils.isEmpty(tag) && msg != null) {
            logger.error(tag, msg.toString());
        }
    }

}
