/*
 * Holds a process-wide JS readiness flag and two status codes in volatile fields, and writes them
 * into error logs. logJsError prefixes the message with a per-process id and the JSERROR marker
 * and puts the current jsSetReady value before the details. describeState renders all three fields
 * as one line.
 */
package com.meituan.android.mrn.utils;

import com.facebook.common.logging.FLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsErrorLogger {
    public static volatile boolean jsSetReady;
    public static volatile String mapiCode = "";
    public static volatile String cfCode = "";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once at class load from a new object's hash, so every line this process logs
     * carries the same prefix.
     */
    public static final int instanceId = new Object().hashCode();

    public static void logJsError(String msg, String details) {
        if (PatchProxy.isSupport(new Object[]{msg, details}, null, changeQuickRedirect, 8215415)) {
            PatchProxy.accessDispatch(new Object[]{msg, details}, null, changeQuickRedirect, 8215415);
            return;
        }
        FLog.b(instanceId + ":JSERROR:" + msg, "set=" + jsSetReady + ";" + details);
    }

    public static String describeState() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1305588)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1305588);
        }
        return "set:" + jsSetReady + "|mapi=" + mapiCode + "|cf=" + cfCode;
    }

}
