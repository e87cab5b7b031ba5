/*
 * Exposes one JavaScript-callable method that returns the host's report data as a JSON string. It
 * asks TitansReportUtils for a TitansReport.Builder for the JsHost, builds it, and serializes the
 * result with the shared Gson instance. When no builder is available, the page receives an empty
 * string rather than null.
 */
package com.sankuai.meituan.android.knb;

import android.webkit.JavascriptInterface;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.service.GsonHolder;
import com.dianping.titans.utils.TitansReportUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.bean.TitansReport;

public class TitansReportBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JsHost host;

    public TitansReportBridge(JsHost host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 12578873)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 12578873);
            return;
        }
        this.host = host;
    }

    @JavascriptInterface
    public String getTitansReport() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3938869)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3938869);
        }
        TitansReport.Builder builder = TitansReportUtils.getReportBuilder(host);
        return null != builder ? GsonHolder.getGson().toJson(builder.create()) : "";
    }


}
