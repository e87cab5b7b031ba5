/*
 * Static logging helper that writes info, warning and error messages to Android Log under one
 * shared tag, but only while the enabled flag is set; null messages are dropped.
 */
package com.meituan.mobike.ble.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BleLog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false, so nothing is logged until some caller sets it to true.
     */
    public static boolean enabled;
    /**
     * Mutable and shared by all three methods, so changing it retags every later message.
     */
    public static String tag = "Ble";

    public static void info(String msg) {
        // When a hot patch is registered, PatchProxy runs it instead and the checks below are
        // skipped.
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 7449825)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 7449825);
            return;
        }
        if (enabled && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void warning(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 14246933)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 14246933);
            return;
        }
        if (enabled && msg != null) {
            Log.w(tag, msg);
        }
    }

    public static void error(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 14471499)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 14471499);
            return;
        }
        if (enabled && msg != null) {
            Log.e(tag, msg);
        }
    }
}
