// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.BaseJsHandler): one JS bridge method. The container
// looks the handler up by method name in the ServiceLoader table, hands it the call (init) and runs
// exec(); the handler answers through jsCallback / jsCallbackError, which reach the call's listener.
package com.dianping.titans.js.jshandler;

import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsHandler implements JsHandler {
    /** receives what the handler sends back to JS */
    public interface ResultListener {
        void onResult(JSONObject result);
    }

    public JsBean mJsBean = new JsBean();
    /** when the call reached the bridge (ms) */
    public long timeRecordT2;
    private JsHost host;
    private d reportStrategy;
    private ResultListener listener;

    public void init(JsHost host, String method, JSONObject args, ResultListener listener) {
        this.host = host;
        this.listener = listener;
        mJsBean.b = method;
        mJsBean.d = args == null ? new JSONObject() : args;
        if (reportStrategy != null) {
            reportStrategy.a(method, mJsBean.f, "callback");
        }
    }

    public abstract void exec();

    /** Runs the call (exec). */
    @Override
    public void doExec() {
        exec();
    }

    public String getSignature() {
        return null;
    }

    @Override
    public JsBean jsBean() {
        return mJsBean;
    }

    public JsHost jsHost() {
        return host;
    }

    @Override
    public void setJsHandlerReportStrategy(d strategy) {
        reportStrategy = strategy;
    }

    /** The verify strategy stand-in checks nothing, so it is not kept. */
    @Override
    public void setJsHandlerVerifyStrategy(JsHandlerVerifyStrategy strategy) {
    }

    public void jsCallback(String json) {
        try {
            JSONObject result = new JSONObject(json);
            result.put("status", "success");
            deliver(result);
        } catch (JSONException e) {
            jsCallbackError(-1, e.getMessage());
        }
    }

    /** An event the page subscribed to, sent by the host as it is. */
    @Override
    public void jsCallback(JSONObject result) {
        deliver(result);
    }

    /** A failure known by its message only (code -1). */
    public void jsCallbackErrorMsg(String message) {
        jsCallbackError(-1, message);
    }

    public void jsCallbackError(int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "fail");
            result.put("errorCode", code);
            result.put("errorMsg", message);
        } catch (JSONException ignored) {
        }
        deliver(result);
    }

    private void deliver(JSONObject result) {
        if (reportStrategy != null) {
            reportStrategy.a(this, result);
        }
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
