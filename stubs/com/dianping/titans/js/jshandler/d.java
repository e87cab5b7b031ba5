// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.d): the report strategy a handler tells of each result.
package com.dianping.titans.js.jshandler;

import org.json.JSONObject;

public interface d {
    /** a result sent back to JS */
    void a(BaseJsHandler handler, JSONObject result);

    /** a call received */
    void a(String method, com.dianping.titans.js.jshandler.b.a source, String callbackType);
}
