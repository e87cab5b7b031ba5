/*
 * Formats one info line per request and one per response under the BasenetLogcat tag, with fields
 * separated by single spaces.
 */
package com.meituan.banma.base.net.engine;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The log line orders the arguments as path, traceId, scheme, url, body, not in parameter
     * order.
     */
    public static void logRequest(String url, String path, String traceId, String scheme, String body) {
        Object[] objArr = {url, path, traceId, scheme, body};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6566940)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6566940);
            return;
        }
        // Null arguments print as the text null through string concatenation.
        Logger2.info("BasenetLogcat", "request@" + path + " " + traceId + " " + scheme + " " + url + " " + body);
    }

    /**
     * With startTime=1000 and endTime=1250 the line reads "cost250ms", with
     * no space after "cost".
     */
    public static void logResponse(int code, String traceId, String scheme, String url, String path, String body, long startTime, long endTime) {
        Object[] objArr = {Integer.valueOf(code), traceId, scheme, url, path, body, Long.valueOf(startTime), Long.valueOf(endTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 762996)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 762996);
            return;
        }
        // Unlike the request line, the url leads here; the elapsed time is endTime minus startTime
        // and is negative if the two are swapped.
        Logger2.info("BasenetLogcat", "response@" + url + " " + code + " " + traceId + " " + scheme + " cost" + (endTime - startTime) + "ms " + path + " " + body);
    }
}
