// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.JsHandlerVerifyStrategy): the
// check a bridge gives each handler; no member of it is called by the app.
package com.dianping.titans.js.jshandler;

public interface JsHandlerVerifyStrategy {
}
