/*
 * Writes tagged log lines to the Logan network log, and also to Android logcat under the MRNLogan
 * tag when debugEnabled is set. logInfo and logError join their varargs into one space-separated
 * message, and logError appends the stack trace. Both methods catch every Throwable, so a logging
 * failure cannot reach the caller. logThrowable passes the tag, message and throwable to
 * LogUtils.formatMessage and writes the result only to Logan.
 */
package com.meituan.android.mrn.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MrnLogger {

    /**
     * False until set; when true, logInfo and logError also write their lines to logcat.
     */
    public static boolean debugEnabled;

    public static ChangeQuickRedirect changeQuickRedirect;

    private static String joinArgs(Object... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null,
                changeQuickRedirect, 9211982)) {
            return (String) PatchProxy.accessDispatch(new Object[]{args}, null,
                    changeQuickRedirect, 9211982);
        }
        // A null array becomes "null"; otherwise elements are appended as String.valueOf would
        // render them, so ("a", 3, null) gives "a 3 null".
        if (args == null) {
            return "null";
        } else {
            int length = args.length;
            if (length == 0) {
                return "";
            } else {
                StringBuilder info = new StringBuilder();
                info.append(args[0]);
                for (int i = 1; i < length; i++) {
                    info.append(" ").append(args[i]);
                }
                return info.toString();
            }
        }
    }

    @Deprecated
    public static void logInfo(String tag, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, args}, null,
                changeQuickRedirect, 9102924)) {
            PatchProxy.accessDispatch(new Object[]{tag, args}, null,
                    changeQuickRedirect, 9102924);
            return;
        }
        try {
            String msg = joinArgs(args);
            // The Logan line is written on every call, while the logcat line below depends on
            // debugEnabled.
            Logan.w(tag + " : " + msg, 33);
            if (debugEnabled) {
                Log.i("MRNLogan", tag + " : " + msg);
            }
        } catch (Throwable ignored) {
        }
    }

    @Deprecated
    public static void logError(String tag, Throwable e, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, e, args}, null,
                changeQuickRedirect, 11850889)) {
            PatchProxy.accessDispatch(new Object[]{tag, e, args}, null,
                    changeQuickRedirect, 11850889);
            return;
        }
        try {
            String msg = joinArgs(args);
            // The stack trace follows a CRLF; Log.getStackTraceString returns an empty string for
            // a null Throwable.
            Logan.w(tag + " : " + msg + "\r\n" + Log.getStackTraceString(e), 33);
            if (debugEnabled) {
                Log.e("MRNLogan", tag + " : " + msg, e);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void logThrowable(int type, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{type, tag, message, throwable}, null,
                changeQuickRedirect, 5112320)) {
            PatchProxy.accessDispatch(new Object[]{type, tag, message, throwable}, null,
                    changeQuickRedirect, 5112320);
            return;
        }
        // Unlike logInfo and logError, this method has no try/catch around the write.
        Logan.w(LogUtils.formatMessage(tag, message, throwable), 33);
    }

}
