/*
 * Static logging entry points that forward Python-side messages to Logger2, picking the level from
 * an integer code; @Keep keeps both methods under their names through code shrinking.
 */
package com.meituan.banma.matrix.python;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PyLogHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public static void log (int level, String module, String log) {
        Object[] objArr = {new Integer(level), module, log};
        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect4, 3559530)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect4, 3559530);
        } else if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(log)) {
            // Code 3 goes to debug, 5 to warn, 6 to error and 2 to verbose; any other value, such
            // as 4 or 7, is logged as info.
            switch (level) {
                case 3:
                    Logger2.debug(module, log);
                    return;
                case 5:
                    Logger2.warn(module, log);
                    return;
                case 6:
                    Logger2.error(module, log);
                    return;
                default:
                    Logger2.info(module, new String[]{log});
                    return;
                case 2:
                    Logger2.verbose(module, new String[]{log});
                    return;
            }
        }
    }

    @Keep
    public static void logEt (int level, String module, String error) {
        Object[] objArr = {new Integer(level), module, error};
        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect4, 11044587)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect4, 11044587);
        } else {
            // The error text is wrapped in a new Throwable, so Logger2 receives it as an exception
            // with the Java stack of this call; no level or emptiness check applies here.
            Logger2.error(module, new Throwable(error));
        }
    }
}
