/*
 * Holds one bridge request as public fields: the action, method, JSON params, callback id and
 * handler info.
 */
package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class JsRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public JsHandler.HandlerInfo handlerInfo;
    public String action;
    public String method;
    public JSONObject params;
    public String callbackId;
}
