// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.c): the default report strategy; reports nothing here.
package com.dianping.titans.js.jshandler;

import org.json.JSONObject;

import java.util.List;

public class c implements d {
    public c(List<String> reportMethods) {
    }

    @Override
    public void a(BaseJsHandler handler, JSONObject result) {
    }

    @Override
    public void a(String method, com.dianping.titans.js.jshandler.b.a source, String callbackType) {
    }
}
