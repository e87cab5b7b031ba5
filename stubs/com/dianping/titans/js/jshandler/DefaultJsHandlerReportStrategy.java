// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.DefaultJsHandlerReportStrategy;
// TitansJsBridge builds it, and the MRN bridge's strategy as its default): the default report strategy;
// reports nothing here.
package com.dianping.titans.js.jshandler;

import org.json.JSONObject;

import java.util.List;

public class DefaultJsHandlerReportStrategy implements d {
    public DefaultJsHandlerReportStrategy(List<String> reportMethods) {
    }

    @Override
    public void a(BaseJsHandler handler, JSONObject result) {
    }

    @Override
    public void a(String method, com.dianping.titans.js.jshandler.b.a source, String callbackType) {
    }
}
