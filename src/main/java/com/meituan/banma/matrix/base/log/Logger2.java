/*
 * Static logging facade in which every text entry point ends in print. print drops an empty tag or
 * message, then either passes the text to the installed LogHandler or, with none set, writes to
 * logcat. Throwables take a parallel route through errorWithStack. The only shared state is the
 * two static fields, which are read on each call, so setHandler and logEnabled take effect for the
 * next message.
 */
package com.meituan.banma.matrix.base.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {
    public static LogHandler handler;
    // Only consulted when no handler is set
    public static boolean logEnabled;

    public static void setHandler(LogHandler handler) {
        Logger2.handler = handler;
    }

    public static void info(String tag, String... parts) {
        printParts(Log.INFO, tag, parts);
    }

    public static void warn(String tag, String... parts) {
        printParts(Log.WARN, tag, parts);
    }

    /**
     * The host glue's name: logs any message object at info level.
     */
    public static void log(String tag, Object message) {
        if (!TextUtils.isEmpty(tag) && message != null) {
            print(Log.INFO, tag, message.toString());
        }
    }

    public static void debug(String tag, Object message) {
        if (!TextUtils.isEmpty(tag) && message != null) {
            print(Log.DEBUG, tag, message.toString());
        }
    }

    public static void error(String tag, Object message) {
        if (!TextUtils.isEmpty(tag) && message != null) {
            print(Log.ERROR, tag, message.toString());
        }
    }

    /**
     * Without a handler, the stack trace is turned into a string and logged at error level, so it
     * still passes the tag check and the logEnabled switch.
     */
    public static void errorWithStack(String tag, Throwable throwable) {
        // Reading the field once keeps the null check and the call on the same handler, even if
        // setHandler swaps it in between.
        LogHandler current = handler;
        if (current == null) {
            error(tag, Log.getStackTraceString(throwable));
        } else {
            current.logThrowable(tag, throwable);
        }
    }

    private static void printParts(int priority, String tag, String... parts) {
        StringBuilder builder = new StringBuilder();
        // Parts are joined with no separator and null or empty ones are skipped, e.g. ("a", null,
        // "b") logs "ab"; if every part is empty, print drops the message.
        for (String message : parts) {
            if (!TextUtils.isEmpty(message)) {
                builder.append(message);
            }
        }
        print(priority, tag, builder.toString());
    }

    public static void print(int priority, String tag, String message) {
        // A null or empty tag or message is dropped before any handler or logcat is reached.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            LogHandler current = handler;
            if (current == null) {
                printToLogcat(priority, tag, message);
            } else {
                current.logMessage(priority, tag, message);
            }
        }
    }

    private static void printToLogcat(int priority, String tag, String message) {
        if (logEnabled) {
            Log.println(priority, tag, message);
        }
    }

}
