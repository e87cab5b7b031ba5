// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: one IM bridge call run by a handler class.
package com.sankuai.xm.im.bridge.handler;

import com.sankuai.xm.im.bridge.base.BridgeContext;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultCallback;

import org.json.JSONObject;

public abstract class BaseHandler {
    protected BridgeContext context;
    protected JSONObject params;
    protected ProtoResultCallback callback;

    public static <T extends BaseHandler> T create(Class<T> handlerCls, BridgeContext context, JSONObject params, ProtoResultCallback callback) {
        try {
            T handler = handlerCls.newInstance();
            handler.context = context;
            handler.params = params;
            handler.callback = callback;
            return handler;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public abstract void execute();
}
