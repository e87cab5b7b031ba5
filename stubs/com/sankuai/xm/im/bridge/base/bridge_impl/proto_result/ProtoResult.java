// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: one event stream of the IM bridge; publish tags the data with its
// action ("dxsdk.messages" ...) and hands it to the container's listener.
package com.sankuai.xm.im.bridge.base.bridge_impl.proto_result;

import com.sankuai.xm.im.bridge.base.BridgeContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoResult {
    private final String action;
    private final BridgeContext context;

    public ProtoResult(String action, BridgeContext context) {
        this.action = action;
        this.context = context;
    }

    public void publish(JSONObject data) throws JSONException {
        data.put("action", action);
        context.getListener().onResult(data);
    }
}
