/*
 * Sends web page load events to MonitorReporter, each stamped with the current SntpClock time in
 * whole seconds. There is one start event and three error reports. Load errors and SSL errors
 * share the event name loadUrlError and are told apart by the errorType extra: 1 for a load error,
 * 2 for an SSL error. Scheme failures use their own event name. Every method is static and builds
 * its extras map fresh on each call.
 */
package com.meituan.banma.base.common.ui.webview.monitor;

import android.net.http.SslError;
import android.text.TextUtils;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 轻量级网络监控工具
 * 只需要调用Start,和在错误的地方调用error就行了
 */
public class WebViewLoadMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportLoadStart() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12514356)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12514356);
            return;
        }
        // Milliseconds are divided by 1000 and cast to int, so 12345678 ms is reported as 12345.
        int seconds = (int) (SntpClock.currentTimeMillis() / 1000);
        // The start event has no extras, so null is passed.
        MonitorReporter.report("loadUrlStart", seconds, null);
    }

    public static void reportLoadError(int errorCode, String url) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), url}, null, changeQuickRedirect, 13136351)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), url}, null, changeQuickRedirect, 13136351);
            return;
        }
        // A null or empty URL is sent as an empty string; otherwise every colon becomes an
        // underscore, so a:b:c is sent as a_b_c.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            url = url.replaceAll(":", "_");
        }
        int seconds = (int) (SntpClock.currentTimeMillis() / 1000);
        Map<String, Object> extras = new HashMap<>();
        extras.put("errorType", 1);
        extras.put("errorCode", errorCode);
        extras.put("url", url);
        MonitorReporter.report(("loadUrlError"), seconds, extras);
    }

    public static void reportSslError(SslError sslError) {
        if (PatchProxy.isSupport(new Object[]{sslError}, null, changeQuickRedirect, 969679)) {
            PatchProxy.accessDispatch(new Object[]{sslError}, null, changeQuickRedirect, 969679);
            return;
        }
        // The defaults, code 0 and an empty URL, keep the report complete when sslError is null;
        // otherwise it supplies its primary error code and its URL with colons replaced.
        int errorCode = 0;
        String url = "";
        if (sslError != null) {
            errorCode = sslError.getPrimaryError();
            String sslUrl = sslError.getUrl();
            if (!TextUtils.isEmpty(sslUrl)) {
                url = sslUrl.replaceAll(":", "_");
            }
        }
        int seconds = (int) (SntpClock.currentTimeMillis() / 1000);
        Map<String, Object> extras = new HashMap<>();
        extras.put("errorType", 2);
        extras.put("errorCode", errorCode);
        extras.put("url", url);
        MonitorReporter.report(("loadUrlError"), seconds, extras);
    }

    public static void reportSchemeError(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 10490995)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 10490995);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            url = url.replaceAll(":", "_");
        }
        int seconds = (int) (SntpClock.currentTimeMillis() / 1000);
        Map<String, Object> extras = new HashMap<>();
        // Only the URL is attached, with no errorType or errorCode as the other error reports
        // have.
        extras.put("url", url);
        MonitorReporter.report(("loadUrlSchemeError"), seconds, extras);
    }
}
