// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.DefaultJsHandlerVerifyStrategy):
// the bridge's verify strategy made from its config lists (green methods, allowed pages), policy and
// environment; it checks nothing.
package com.dianping.titans.js.jshandler;

import java.util.List;

public class DefaultJsHandlerVerifyStrategy implements JsHandlerVerifyStrategy {
    public DefaultJsHandlerVerifyStrategy(List<String> greenMethods, List<String> accessWhite, Object accessPolicy, Object environment) {
    }
}
