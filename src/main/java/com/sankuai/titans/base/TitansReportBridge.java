/*
 * Exposes Titans report data to JavaScript in an Android WebView. The constructor fills a
 * ReportConfig builder with the core version. getTitansReport builds a config from that builder
 * and serializes it to JSON with the shared Gson instance, so the page reads a JSON string.
 */
package com.sankuai.titans.base;

import android.webkit.JavascriptInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.bean.report.ReportConfig;
import com.sankuai.titans.protocol.utils.GsonProvider;

public class TitansReportBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable, so other code can set more fields before the page asks for the report.
     */
    public ReportConfig.Builder report;

    public TitansReportBridge() {
        // Empty because the method takes no arguments; the patch check still needs an argument
        // array.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TitansReportBridge.changeQuickRedirect;
        // Robust hot-patch hook: a loaded patch replaces this body
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7237420)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7237420);
            return;
        }
        report = new ReportConfig.Builder();
        report.setTitansCoreVersion("20.22.1");
    }

    /**
     * On Android 4.2 and later, only annotated methods are reachable from page script, and calls
     * arrive on a WebView thread rather than the UI thread.
     */
    @JavascriptInterface
    public String getTitansReport() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TitansReportBridge.changeQuickRedirect;
        // Robust hot-patch hook: a loaded patch replaces this body
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2539241)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2539241);
        }
        // Reads the builder's state at call time.
        return GsonProvider.getGson().toJson(report.build());
    }
}
