/*
 * Builds one text message from its arguments and sends it through logMessage at an
 * android.util.Log priority: 2 verbose, 3 debug, 4 info, 5 warn, 6 error. logMessage drops the
 * message when the tag or the text is empty. Otherwise it passes the message to the static
 * LogHandler if one is set, or to printLog, which writes to Logcat only while the static enabled
 * flag is true. The varargs overloads join their parts through logParts, the Object overloads use
 * toString, and the Throwable overloads use the stack trace text. The exception is error with a
 * Throwable, which hands the Throwable itself to the handler when one is set.
 */
package com.meituan.banma.base.common.log;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Checked only in printLog, so a set handler receives messages whether this flag is true or
     * false.
     */
    public static boolean enabled;
    /**
     * When non-null, it receives every message that passes logMessage's empty checks in place of
     * Logcat output. It also receives the raw Throwable from error(String, Throwable).
     */
    public static LogHandler handler;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setHandler(LogHandler logHandler) {
        handler = logHandler;
    }

    /**
     * The varargs level methods differ only in the priority they pass to logParts.
     */
    public static void info(String tag, String... messages) {
        Object[] objArr = {tag, messages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16433184)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16433184);
        } else {
            logParts(4, tag, messages);
        }
    }

    public static void verbose(String tag, String... messages) {
        Object[] objArr = {tag, messages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7630704)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7630704);
        } else {
            logParts(2, tag, messages);
        }
    }

    public static void warn(String tag, String... messages) {
        Object[] objArr = {tag, messages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6756480)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6756480);
        } else {
            logParts(5, tag, messages);
        }
    }

    public static void debug(String tag, String... messages) {
        Object[] objArr = {tag, messages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4589372)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4589372);
        } else {
            logParts(3, tag, messages);
        }
    }

    public static void error(String tag, String... messages) {
        Object[] objArr = {tag, messages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13621215)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13621215);
        } else {
            logParts(6, tag, messages);
        }
    }

    private static void logParts(int level, String tag, String... parts) {
        Object[] objArr = {new Integer(level), tag, parts};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11255237)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11255237);
            return;
        }
        // Parts are joined with no separator, and null or empty entries are skipped. For example,
        // ("a", null, "b") gives "ab". If every part is empty, the result is empty and logMessage
        // drops it.
        StringBuilder sb = new StringBuilder();
        for (String item : parts) {
            if (!TextUtils.isEmpty(item)) {
                sb.append(item);
            }
        }
        logMessage(level, tag, sb.toString());
    }

    /**
     * A call with one String message binds here, not to the varargs overload, because Java prefers
     * a match that needs no varargs. tag and null are checked before toString, so a null message
     * is skipped rather than dereferenced.
     */
    public static void debug(String tag, Object message) {
        Object[] objArr = {tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4600201)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4600201);
        } else if (!TextUtils.isEmpty(tag) && message != null) {
            logMessage(3, tag, message.toString());
        }
    }

    public static void debug(String tag, String argMsg, Object message) {
        Object[] objArr = {tag, argMsg, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3592410)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3592410);
        } else if (!TextUtils.isEmpty(tag) && message != null) {
            // argMsg is concatenated as it is, so a null argMsg shows up as the text "null" in
            // front of the message.
            logMessage(3, tag, argMsg + message.toString());
        }
    }

    /**
     * As with debug, a single String argument selects this overload. An empty toString result is
     * still dropped later by logMessage.
     */
    public static void error(String tag, Object message) {
        Object[] objArr = {tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 631037)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 631037);
        } else if (!TextUtils.isEmpty(tag) && message != null) {
            logMessage(6, tag, message.toString());
        }
    }

    /**
     * With a handler set, the Throwable and tag go to handleException without the empty checks.
     * Otherwise the stack trace string is routed through error(String, Object) and, with the
     * handler still null, ends in printLog. A null throwable gives an empty string there, so
     * nothing is logged.
     */
    public static void error(String tag, Throwable throwable) {
        Object[] objArr = {tag, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 815517)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 815517);
        } else if (handler == null) {
            error(tag, Log.getStackTraceString(throwable));
        } else {
            handler.handleException(tag, throwable);
        }
    }

    /**
     * An object (often a Throwable) logged by its text at info level.
     */
    public static void info(String tag, Object message) {
        Object[] objArr = {tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2871044)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2871044);
            return;
        }
        // A Throwable passed here logs only its toString text, not its stack trace.
        if (!TextUtils.isEmpty(tag) && message != null) {
            logMessage(4, tag, message.toString());
        }
    }

    /**
     * The stack trace text at verbose and warn level.
     */
    public static void verbose(String tag, Throwable throwable) {
        Object[] objArr = {tag, throwable};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5213043)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5213043);
        } else {
            // No tag or null check here: logMessage drops an empty tag, and the empty trace text
            // that Log.getStackTraceString returns for a null throwable.
            logMessage(2, tag, Log.getStackTraceString(throwable));
        }
    }

    public static void warn(String tag, Throwable throwable) {
        Object[] objArr = {tag, throwable};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9921648)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9921648);
        } else {
            logMessage(5, tag, Log.getStackTraceString(throwable));
        }
    }

    /**
     * All output passes through this one gate. Because the handler takes priority over printLog,
     * enabled has no effect while a handler is set.
     */
    private static void logMessage(int level, String tag, String message) {
        Object[] objArr = {new Integer(level), tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14682383)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14682383);
        } else if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            if (handler == null) {
                printLog(level, tag, message);
            } else {
                handler.handleLog(level, tag, message);
            }
        }
    }

    private static void printLog(int level, String tag, String message) {
        Object[] objArr = {new Integer(level), tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12284537)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12284537);
        } else if (enabled) {
            // The level is used directly as the Logcat priority, so level 5 prints as a warning.
            Log.println(level, tag, message);
        }
    }
}
