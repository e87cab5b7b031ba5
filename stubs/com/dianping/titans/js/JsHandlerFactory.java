// Stand-in for the Titans/KNB web container (com.dianping.titans.js.JsHandlerFactory): makes the handler of
// one bridge message "js://_?method=<name>&args=<json>&callbackId=<id>". The handler is the one the
// ServiceLoader table registers for BaseJsHandler under the method name, else the container's handler of
// the host-adapted APIs (KnbManager's adapter, see s.handler); none for any other message. The handler's
// answer goes back to the page: <WebView>.evaluateJavascript("KNBCallback(<callbackId>, <answer>)").
package com.dianping.titans.js;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.sankuai.meituan.android.knb.s;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class JsHandlerFactory {
    public static JsHandler create(final JsHost host, String message) {
        Uri uri = Uri.parse(message);
        String method = uri.isHierarchical() ? uri.getQueryParameter("method") : null;
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        List<BaseJsHandler> registered = ServiceLoader.load(BaseJsHandler.class, method);
        BaseJsHandler handler = registered.isEmpty() ? s.handler(method) : registered.get(0);
        if (handler == null) {
            return null;
        }
        JSONObject args;
        try {
            String raw = uri.getQueryParameter("args");
            args = TextUtils.isEmpty(raw) ? new JSONObject() : new JSONObject(raw);
        } catch (JSONException e) {
            args = new JSONObject();
        }
        final String callbackId = uri.getQueryParameter("callbackId");
        handler.init(host, method, args, new BaseJsHandler.ResultListener() {
            @Override
            public void onResult(final JSONObject result) {
                final WebView webView = host.getWebView();
                if (webView == null || callbackId == null) {
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("KNBCallback(" + JSONObject.quote(callbackId) + "," + result + ")", null);
                    }
                });
            }
        });
        handler.jsBean().callbackId = callbackId;
        return handler;
    }
}
