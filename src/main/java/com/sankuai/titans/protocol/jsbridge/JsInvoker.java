package com.sankuai.titans.protocol.jsbridge;

import android.content.Context;

import com.sankuai.titans.protocol.adaptor.ProtocolConfig;

/**
 * jsbridge invoker
 */
public interface JsInvoker {

    /**
     * 对外提供间接调用 jsbridge 的方法
     *
     * @param action   method
     * @param params   params
     * @param callback 调用结果回调
     */
    void call(final String action,
              String params,
              boolean needShowLoadingView,
              Callback2 callback);

    /**
     * @param adaptor     adaptor
     * @param context     webview context
     * @param NBJsParams  js bridge params
     */
    void invoke(ProtocolConfig adaptor, Context context, String NBJsParams);

    /**
     * onSuccess carries no payload; a failure arrives as an ErrorInfo through onError instead.
     */
    interface Callback2 {
        void onSuccess();

        void onError(ErrorInfo error);
    }
}
