/*
 * Tells whether the running app is debuggable by checking one bit of its ApplicationInfo flags.
 */
package com.meituan.banma.base.common.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isDebuggable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12429468)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12429468)).booleanValue();
        }
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE; a null context or null application info
        // returns false instead.
        return (context.getApplicationInfo().flags & 2) != 0;
    }
}
