// Stand-in for the Titans/KNB web container (com.dianping.titans.js.JsBean, shrunk field names as the app reads them): one bridge call.
package com.dianping.titans.js;

import org.json.JSONObject;

public class JsBean {
    /** method name, e.g. "banma.invokeCSI" */
    public String b;
    /** arguments of the call */
    public JSONObject d = new JSONObject();
    /** id the page gave the call; its answer carries it back */
    public String callbackId;
    /** which container the call comes from */
    public com.dianping.titans.js.jshandler.b.a f = com.dianping.titans.js.jshandler.b.a.TITANS;
}
