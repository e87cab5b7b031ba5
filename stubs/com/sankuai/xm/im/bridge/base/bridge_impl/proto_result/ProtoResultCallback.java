// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the one-shot answer of an IM bridge call.
package com.sankuai.xm.im.bridge.base.bridge_impl.proto_result;

import org.json.JSONObject;

public interface ProtoResultCallback {
    void onResult(JSONObject jsonObject);

    void onError(int code, String msg);
}
