/*
 * Routes the module's log output, tagged "Scout_Traffic", to a pluggable Logger2 when the static
 * logger field is set, and to android.util.Log otherwise. Each method checks the field on every
 * call, so setting or clearing the logger changes where all later messages go.
 */
package com.meituan.banma.monitor.traffic.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class TrafficLog {
    /**
     * While null, every message goes to android.util.Log.
     */
    public static Logger2 logger;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the three levels; each call passes the fixed tag and the message.
     */
    public interface Logger2 {
        void debug(String tag, String message);

        void error(String tag, String message);

        void info(String tag, String message);
    }

    public static void info(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2671527)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2671527);
        } else if (logger != null) {
            logger.info("Scout_Traffic", message);
        } else {
            Log.i("Scout_Traffic", message);
        }
    }

    public static void error(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13775644)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13775644);
        } else if (logger != null) {
            logger.error("Scout_Traffic", message);
        } else {
            Log.e("Scout_Traffic", message);
        }
    }

    public static void debug(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6748350)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6748350);
        } else if (logger != null) {
            logger.debug("Scout_Traffic", message);
        } else {
            Log.d("Scout_Traffic", message);
        }
    }

    public static void logException(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7871179)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7871179);
        } else if (logger != null) {
            // Logger2 has no method that takes a throwable, so the stack trace is turned into a
            // string and sent at error level.
            logger.error("Scout_Traffic", Log.getStackTraceString(e));
        } else {
            // Without a logger, the exception goes to Log.e with an empty message, and Log prints
            // its stack trace.
            Log.e("Scout_Traffic", "", e);
        }
    }
}
