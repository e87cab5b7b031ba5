// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: "dxsdk.unregisterDXSDKEvent": ends a subscription by id.
package com.sankuai.xm.im.bridge.handler;

import com.sankuai.xm.im.IMClient;

import org.json.JSONObject;

public class UnregisterEventHandler extends BaseHandler {
    @Override
    public void execute() {
        Object listener = RegisterEventHandler.SUBSCRIPTIONS.remove(params.optString("idIMEvent"));
        IMClient client = IMClient.getInstance();
        if (listener instanceof IMClient.ConnectListener) {
            client.unregisterConnectListener((IMClient.ConnectListener) listener);
        } else if (listener instanceof IMClient.ReceiveMessageListener) {
            client.unregisterReceiveMessageListener((IMClient.ReceiveMessageListener) listener);
        } else if (listener instanceof IMClient.SessionChangeListener) {
            client.unregisterSessionChangeListener((IMClient.SessionChangeListener) listener);
        } else {
            callback.onError(10003, "no such event: " + params.optString("idIMEvent"));
            return;
        }
        callback.onResult(new JSONObject());
    }
}
