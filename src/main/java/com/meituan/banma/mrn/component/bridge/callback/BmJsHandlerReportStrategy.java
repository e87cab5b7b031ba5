/*
 * A report strategy used for both script sources, labelled MRN or WEB. It forwards every result to
 * a delegate and also sends at most one KNB_METHOD report per instance through CsiServiceHelper.
 * buildReportParams builds the shared fields: debug flag, source, page and method name.
 * BmBaseJsHandler also uses it for its start report, and reportCall adds the result's status and
 * errorCode to those fields.
 */
package com.meituan.banma.mrn.component.bridge.callback;

import android.support.annotation.Nullable;
import android.util.ArrayMap;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.DefaultJsHandlerReportStrategy;
import com.dianping.titans.js.jshandler.d;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.mrn.component.ui.MrnPageInfoModel;
import com.sankuai.meituan.android.knb.util.o;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用js调用跟踪，KNB H5和MRN共用
 */
public class BmJsHandlerReportStrategy implements d {

    public d delegate;
    public boolean reported = false;

    public BmJsHandlerReportStrategy(@Nullable d delegate) {
        // A null argument is replaced by a DefaultJsHandlerReportStrategy built with an empty
        // list, so delegate is non-null after construction.
        this.delegate = (delegate == null) ? new DefaultJsHandlerReportStrategy(Collections.<String>emptyList()) : delegate;
    }

    @Override
    public void a(BaseJsHandler handler, JSONObject result) {
        if (delegate != null) {
            delegate.a(handler, result);
        }
        if (reported) {
            // 只上报一次
            return;
        }
        // The flag is set before reporting, so a report that throws is not retried on later
        // results for this instance.
        reported = true;
        // 上报CSI
        try {
            // Report failures are caught and only logged, so they cannot reach the caller after
            // the delegate has already run.
            reportCall(handler, result);
        } catch (Exception e) {
            Logger2.error("BmJsHandlerReportStrategy", e.getMessage());
        }
    }

    @Override
    public void a(String method, com.dianping.titans.js.jshandler.b.a jsType, String callbackType) {
        Logger2.info("BmJsHandlerReportStrategy", "method=" + method);
    }

    private void reportCall(BaseJsHandler handler, JSONObject result) {
        Map<String, Object> params = buildReportParams(handler);
        // optString returns an empty string when status or errorCode is absent from the result, so
        // both keys are always present in the report.
        params.put("status", result.optString("status"));
        params.put("code", result.optString("errorCode"));
        CsiServiceHelper.report("KNB_METHOD", params);
    }

    public static Map<String, Object> buildReportParams(BaseJsHandler handler) {
        Map<String, Object> params = new ArrayMap<>();
        String from;
        String page;
        // Any type other than TITANS is reported as MRN with the current page info. TITANS
        // handlers are reported as WEB, with a page value computed from their host.
        if (handler.jsBean().f != com.dianping.titans.js.jshandler.b.a.TITANS) {
            from = "MRN";
            page = MrnPageInfoModel.getCurrentPageInfo();
        } else {
            from = "WEB";
            page = o.a(handler.jsHost().r());
        }
        params.put("debug", AppContext.isDebug());
        params.put("from", from);
        params.put("page", page);
        params.put("method", handler.jsBean().b);
        return params;
    }
}
