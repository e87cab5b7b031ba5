package com.sankuai.meituan.android.knb;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.utils.ExceptionReporter;
import com.dianping.titans.utils.TitansReportUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.StatisticsCenter;
import com.sankuai.titans.statistics.impl.bridge.BridgeMessage;
import com.sankuai.titans.statistics.impl.bridge.BridgeStatistics;

import java.util.Collections;

public class TitansJsBridge {

    /**
     * When PatchProxy reports a replacement for a method id, the call is dispatched to it instead
     * of the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public KnbBaseFragment host;
    public com.dianping.titans.js.jshandler.d reportStrategy;
    public com.dianping.titans.js.jshandler.JsHandlerVerifyStrategy verifyStrategy;

    public TitansJsBridge(KnbBaseFragment host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 657923)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 657923);
            return;
        }
        this.host = host;
        reportStrategy = new com.dianping.titans.js.jshandler.DefaultJsHandlerReportStrategy(FirstLaunchTracker.getList("report_query", Collections.<String>emptyList()));
        // Lists fall back to empty when nothing is stored, except access_white, which falls back
        // to FirstLaunchTracker.accessWhiteDefault.
        verifyStrategy = new com.dianping.titans.js.jshandler.DefaultJsHandlerVerifyStrategy(FirstLaunchTracker.getList("bridge_green", Collections.<String>emptyList()),
                FirstLaunchTracker.getList("access_white", FirstLaunchTracker.accessWhiteDefault), DelegateHolder.getDelegate().getAccessPolicy(), DelegateHolder.getEnvironment());
    }

    /**
     * WebView calls this on a background thread rather than the UI thread, so doExec below also
     * starts on that thread.
     */
    @JavascriptInterface
    public void sendMessage(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 8528675)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 8528675);
            return;
        }
        // Taken on entry and later given to BaseJsHandler as timeRecordT2, so the handler gets the
        // arrival time rather than its creation time.
        long t2 = System.currentTimeMillis();
        try {
            BridgeStatistics.onBridgeMessage(json, com.dianping.titans.js.jshandler.b.a.TITANS.name());
            // bridge calls use the js://_ scheme, anything else is only recorded
            if (json.startsWith("js://_")) {
                if (reportStrategy != null) {
                    Uri info = Uri.parse(json);
                    String query = "";
                    if (info.isHierarchical()) {
                        query = info.getQueryParameter("method");
                    }
                    if (!TextUtils.isEmpty(query)) {
                        reportStrategy.a(query, com.dianping.titans.js.jshandler.b.a.TITANS, host.getUrl());
                        com.meituan.msi.metrics.ApiMetrics.report(new com.meituan.msi.metrics.ApiMetrics.Builder()
                                        .setSource(com.meituan.msi.metrics.ApiMetrics.Source.TITANS)
                                        .setBizName("titans")
                                        .setApiName(query)
                                        .setFromMsi(false)
                        );
                    }

                }
                // A null handler means the factory did not produce one for this message, and that
                // case is reported as unhandled.
                JsHandler jsHandler = com.dianping.titans.js.JsHandlerFactory.create(host, json);
                if (jsHandler != null) {
                    TitansReportUtils.reportBridgeInvoke(jsHandler.jsBean().b, host, host.getReportExtra(), jsHandler.jsBean().callbackId, jsHandler.jsBean().d);
                    if (jsHandler instanceof BaseJsHandler) {
                        ((BaseJsHandler) jsHandler).timeRecordT2 = t2;
                    }
                    // Both shared strategies are attached before doExec, so they are in place
                    // while the handler executes.
                    jsHandler.setJsHandlerVerifyStrategy(verifyStrategy);
                    jsHandler.setJsHandlerReportStrategy(reportStrategy);
                    jsHandler.doExec();
                    host.addJsHandler(jsHandler);
                } else {
                    BridgeStatistics.onUnhandledMessage(null != host ? host.getUrl() : "", json, TitansReportUtils.getReportInfo(host));
                }
            } else {
                // Non-bridge messages are parsed and sent to StatisticsCenter, then also logged as
                // unhandled with the page URL, or an empty string when host is null.
                BridgeMessage bridgeMessage = BridgeMessage.parse(json);
                StatisticsCenter.getInstance().report(bridgeMessage);
                BridgeStatistics.onUnhandledMessage(null != host ? host.getUrl() : "", json, TitansReportUtils.getReportInfo(host));
            }

        } catch (Throwable t) {
            // The stack trace reaches logcat only in debug builds, while ExceptionReporter
            // receives it in every case.
            if (DelegateHolder.isDebug()) {
                Log.e("knb_", null, t);
            }
            ExceptionReporter.report("titans-bridge-exception", "", t);
        }
    }


}
