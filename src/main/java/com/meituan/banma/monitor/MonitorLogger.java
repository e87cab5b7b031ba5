/*
 * Thin wrapper that sends error and debug messages to Android's Log under the caller's tag, with
 * each method first offered to PatchProxy.
 */
package com.meituan.banma.monitor;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void error(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, 10773261)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, 10773261);
            return;
        }
        // Written at error level.
        Log.e(tag, msg);
    }

    public void debug(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, 2593746)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, 2593746);
            return;
        }
        // Written at debug level, so logcat filters set above debug hide it.
        Log.d(tag, msg);
    }
}
