/*
 * Formats request and response details into single info-level lines under the tag NetLogcat. Both
 * static methods first offer the call to PatchProxy with a null target and skip logging when it
 * dispatches.
 */
package com.meituan.banma.matrix.base.net;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logRequest(
            String method, String url, String query, String headers, String body) {
         
        if (PatchProxy.isSupport(new Object[]{method, url, query, headers, body}, null, changeQuickRedirect, 14924380)) {
            PatchProxy.accessDispatch(new Object[]{method, url, query, headers, body}, null, changeQuickRedirect, 14924380);
            return;
        } 
        // Fields are joined by single spaces in the order url, query, headers, method, body; null
        // arguments print as the text null.
        Logger2.info("NetLogcat",
                "request@" + url + " " +
                        query + " " +
                        headers + " " +
                        method + " " +
                        body);
    }

    public static void logResponse(int code, String method, String url,
                                   String query, String headers, String body,
                                   long reqTimestamp, long rspTimestamp) {
         
        if (PatchProxy.isSupport(new Object[]{code, method, url, query, headers, body, reqTimestamp, rspTimestamp}, null, changeQuickRedirect, 14533511)) {
            PatchProxy.accessDispatch(new Object[]{code, method, url, query, headers, body, reqTimestamp, rspTimestamp}, null, changeQuickRedirect, 14533511);
            return;
        } 
        // The cost is rspTimestamp minus reqTimestamp, written with no space after "cost"; for
        // example, timestamps 1000 and 1250 log as cost250ms, whatever unit the caller actually
        // used.
        Logger2.info("NetLogcat",
                "response@" + headers + " " + code + " " +
                        method + " " + url + " cost" + (rspTimestamp - reqTimestamp) + "ms " +
                        query + " " + body);
    }
}
