/*
 * Logs model-related messages at debug or error level. Both public methods ignore calls with an
 * empty tag or a null message and turn the message into a string with toString. They pass it to
 * log, which sends it to the installed LogHandler, or to logcat when no handler is set and enabled
 * is true.
 */
package com.meituan.banma.matrix.model;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModelLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controls only the logcat fallback; messages still reach a non-null logger whatever this flag
     * says.
     */
    public static boolean enabled;
    public static LogHandler logger;

    private static void log(int priority, String tag, String message) {
        Object[] args = {new Integer(priority), tag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3040792)) {
            PatchProxy.accessDispatch(args, null, redirect, 3040792);
        } else if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
        } else {
            // The static field is read once into a local, so if another thread sets it to null
            // between the check and the call, no NullPointerException can occur.
            LogHandler handler = logger;
            if (handler == null) {
                printToLogcat(priority, tag, message);
            } else {
                handler.handle(priority, tag, message);
            }
        }
    }

    public static void logDebug(String tag, Object message) {
        Object[] args = {tag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3684657)) {
            PatchProxy.accessDispatch(args, null, redirect, 3684657);
        } else if (TextUtils.isEmpty(tag) || message == null) {
        } else {
            // Priority 3 is android.util.Log.DEBUG and logError uses 6, Log.ERROR; a message whose
            // toString gives an empty string is still dropped inside log.
            log(3, tag, message.toString());
        }
    }

    public static void logError(String tag, Object message) {
        Object[] args = {tag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1733693)) {
            PatchProxy.accessDispatch(args, null, redirect, 1733693);
        } else if (TextUtils.isEmpty(tag) || message == null) {
        } else {
            log(6, tag, message.toString());
        }
    }

    private static void printToLogcat(int priority, String tag, String message) {
        Object[] args = {new Integer(priority), tag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4865942)) {
            PatchProxy.accessDispatch(args, null, redirect, 4865942);
        } else if (enabled) {
            Log.println(priority, tag, message);
        }
    }
}
