// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: where a bridge context sends the events published for it.
package com.sankuai.xm.im.bridge.base.bridge_impl.proto_result;

import org.json.JSONObject;

public interface ProtoResultListener {
    void onResult(JSONObject jsonObject);
}
