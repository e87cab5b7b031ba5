/*
 * Sends JSON answers back to the calling script. sendSuccess wraps the payload in a Result under
 * data and serializes it with JsonUtils, and sendError passes a code and message straight to the
 * handler. Creating a KnbCallback installs a fresh BmJsHandlerReportStrategy on the handler,
 * replacing any earlier strategy.
 */
package com.meituan.banma.mrn.component.bridge.callback;

import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.JsonUtils;

import javax.annotation.Nullable;

public class KnbCallback {
    public BaseJsHandler jsHandler;

    public KnbCallback(BaseJsHandler jsHandler) {
        if (jsHandler == null) {
            // Every send goes through the handler, so a null handler is rejected at construction.
            throw new IllegalArgumentException("jsHandler is null!");
        }
        this.jsHandler = jsHandler;
        this.jsHandler.setJsHandlerReportStrategy(new BmJsHandlerReportStrategy(null));
    }

    public void sendSuccess(@Nullable Object data) {
        try {
            Result result = new Result();
            result.data = data;
            jsHandler.jsCallback(JsonUtils.toJson(result));
        } catch (Exception e) {
            // Any failure while serializing or sending falls back to error code -101.
            sendError(-101, "Json解析异常");
            Logger2.info("KnbCallback", Log.getStackTraceString(e));
        }
    }

    public void sendError(int code, String message) {
        jsHandler.jsCallbackError(code, message);
    }

    static class Result extends BaseBean {
        public Object data;
        public Object result;
    }
}
