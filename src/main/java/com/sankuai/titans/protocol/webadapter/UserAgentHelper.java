/*
 * Finds the user agent for a web host, taking the host info's value first and falling back to the
 * web view settings' user agent string when that is null or empty. Exceptions are swallowed, so
 * callers get an empty string rather than an error when nothing can be read.
 */
package com.sankuai.titans.protocol.webadapter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.webcompat.WebCompatView;
import com.sankuai.titans.protocol.webcompat.jshost.WebHostContext;
import com.sankuai.titans.protocol.webcompat.jshost.WebHostViewProvider;

public class UserAgentHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUserAgent(WebHostContext webHostContext) {
        Object[] objArr = {webHostContext};
        ChangeQuickRedirect changeQuickRedirect = UserAgentHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14639340)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14639340);
        }
        String userAgent = "";
        // If reading the host info throws, userAgent stays empty and the settings fallback is
        // skipped, because the fallback sits inside the same try.
        try {
            if (webHostContext != null && webHostContext.getHostInfo() != null) {
                userAgent = webHostContext.getHostInfo().getUserAgent();
            }
            // A null from the host info counts as empty here, so it also triggers the fallback.
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = readUserAgentFromSettings(webHostContext);
            }
        } catch (Exception e) {
        }
        return userAgent;
    }

    /**
     * Walks context, view provider, web view and settings, stopping at the first null and leaving
     * the result empty; it swallows exceptions the same way.
     */
    private static String readUserAgentFromSettings(WebHostContext webHostContext) {
        Object[] objArr = {webHostContext};
        ChangeQuickRedirect changeQuickRedirect = UserAgentHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13477367)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13477367);
        }
        String result = "";
        try {
            if (webHostContext != null) {
                WebHostViewProvider webHostViewProvider = webHostContext.getViewProvider();
                if (webHostViewProvider != null) {
                    WebCompatView webCompatView = webHostViewProvider.getWebCompatView();
                    if (webCompatView != null && webCompatView.getSettings() != null) {
                        result = webCompatView.getSettings().getUserAgentString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

}
