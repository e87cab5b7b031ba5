// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the container (engine and id) an IM bridge call came from, and the
// listener its events go to.
package com.sankuai.xm.im.bridge.base;

import android.content.Context;

import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;

public class BridgeContext {
    private final String engine;
    private final String containerId;
    private final Context context;
    private final ProtoResultListener listener;

    private BridgeContext(String engine, String containerId, Context context, ProtoResultListener listener) {
        this.engine = engine;
        this.containerId = containerId;
        this.context = context;
        this.listener = listener;
    }

    public static BridgeContext create(String engine, String containerId, Context context, ProtoResultListener listener) {
        return new BridgeContext(engine, containerId, context, listener);
    }

    public String getContainerId() {
        return containerId;
    }

    public ProtoResultListener getListener() {
        return listener;
    }
}
