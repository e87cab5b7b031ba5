package com.meituan.banma.base.net.engine;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The log line orders the arguments as str2, str3, str4, str, str5, not in parameter order.
     */
    public static void logRequest(String str, String str2, String str3, String str4, String str5) {
        Object[] objArr = {str, str2, str3, str4, str5};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6566940)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6566940);
            return;
        }
        Logger2.info("BasenetLogcat", "request@" + str2 + " " + str3 + " " + str4 + " " + str + " " + str5);
    }

    /**
     * j and j2 are start and end times. With j=1000 and j2=1250 the line reads "cost250ms", with
     * no space after "cost".
     */
    public static void logResponse(int i, String str, String str2, String str3, String str4, String str5, long j, long j2) {
        Object[] objArr = {Integer.valueOf(i), str, str2, str3, str4, str5, Long.valueOf(j), Long.valueOf(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 762996)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 762996);
            return;
        }
        Logger2.info("BasenetLogcat", "response@" + str3 + " " + i + " " + str + " " + str2 + " cost" + (j2 - j) + "ms " + str4 + " " + str5);
    }
}
