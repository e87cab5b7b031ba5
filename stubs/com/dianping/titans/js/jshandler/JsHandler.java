// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.JsHandler): a JS bridge
// handler as a host sees it; the host sends it what the page subscribed to through jsCallback. A bridge
// gives it its strategies and runs it (doExec).
package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.JsBean;

import org.json.JSONObject;

public interface JsHandler {
    void jsCallback(JSONObject result);

    JsBean jsBean();

    void setJsHandlerVerifyStrategy(JsHandlerVerifyStrategy strategy);

    void setJsHandlerReportStrategy(d strategy);

    void doExec();

    /** What the container knows of the handler behind one call. */
    class HandlerInfo {
    }
}
