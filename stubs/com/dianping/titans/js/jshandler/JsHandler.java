// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.JsHandler): a JS bridge
// handler as a host sees it; the host sends it what the page subscribed to through jsCallback.
package com.dianping.titans.js.jshandler;

import org.json.JSONObject;

public interface JsHandler {
    void jsCallback(JSONObject result);

    /** What the container knows of the handler behind one call. */
    class HandlerInfo {
    }
}
