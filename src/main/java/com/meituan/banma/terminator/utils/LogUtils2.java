/*
 * Every public method funnels into print with a log level, a tag and a text. text turns one object
 * into a string, using the full stack trace for a Throwable. join concatenates several parts
 * through text. print writes nothing when the tag or the text is null or empty. So a null message,
 * or parts that are all null, produce no log line. When PatchProxy reports a redirect, print and
 * join dispatch there instead.
 */
package com.meituan.banma.terminator.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The app's logger, writing to logcat. Message methods log at info level (debug, warn and error
 * at theirs); a Throwable is logged with its stack trace. An empty tag or message logs nothing.
 */
public class LogUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only by the one-argument debug method.
     */
    public static final String DEFAULT_TAG = "banma";

    private static void print(int level, String tag, String message) {
        Object[] objArr = {new Integer(level), tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5680401)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5680401);
        } else if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.println(level, tag, message);
        }
    }

    private static String text(Object message) {
        if (message instanceof Throwable) {
            // The stack-trace string includes the exception's own message and its causes.
            return Log.getStackTraceString((Throwable) message);
        }
        // Keeping null as null lets print drop the line instead of logging "null".
        return message == null ? null : message.toString();
    }

    /**
     * Joins the parts with no separator, skipping nulls.
     */
    private static String join(Object... parts) {
        Object[] objArr = {parts};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6687314)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6687314);
        }
        StringBuilder sb = new StringBuilder();
        // A null array, as from log(tag, (Object[]) null), yields an empty string, which print
        // then drops.
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    // Each part goes through text, so Throwable parts expand to stack traces.
                    // Example: join("a", null, 3) gives "a3".
                    sb.append(text(part));
                }
            }
        }
        return sb.toString();
    }

    // Info level (a single message takes the parts forms)

    public static void log(String tag, Object... parts) {
        // A single Throwable argument binds to the Throwable overload below. Any other single
        // object, such as LaunchDefendEnv's (Object) cast, takes this varargs form.
        print(Log.INFO, tag, join(parts));
    }

    public static void log(String tag, Throwable throwable) {
        print(Log.INFO, tag, text(throwable));
    }

    public static void info(String tag, Object... parts) {
        print(Log.INFO, tag, join(parts));
    }

    public static void a(String tag, Object message) {
        print(Log.INFO, tag, text(message));
    }

    public static void logObject(String tag, Object message) {
        print(Log.INFO, tag, text(message));
    }

    public static void logInfo(String tag, Object message) {
        print(Log.INFO, tag, text(message));
    }

    public static void logMessage(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void logText(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void logArgs(String tag, Object... parts) {
        print(Log.INFO, tag, join(parts));
    }

    // Debug level

    public static void debug(String message) {
        print(Log.DEBUG, DEFAULT_TAG, message);
    }

    public static void debug(String tag, Object message) {
        print(Log.DEBUG, tag, text(message));
    }

    // Warn level

    public static void warn(String tag, Object message) {
        print(Log.WARN, tag, text(message));
    }

    public static void logWarn(String tag, Throwable throwable) {
        print(Log.WARN, tag, text(throwable));
    }

    // Error level

    public static void error(String tag, Object message) {
        print(Log.ERROR, tag, text(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        // Example: error("T", "boom", e) logs "boom", a newline, then e's stack trace. With a null
        // message only the newline and the trace remain.
        print(Log.ERROR, tag, join(message, "\n", throwable));
    }

    public static void logError(String tag, Throwable throwable) {
        print(Log.ERROR, tag, text(throwable));
    }

    public static void logException(String tag, Throwable throwable) {
        print(Log.ERROR, tag, text(throwable));
    }

    public static void logThrowable(String tag, Throwable throwable) {
        print(Log.ERROR, tag, text(throwable));
    }
}
