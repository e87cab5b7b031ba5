// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: "dxsdk.registerDXSDKEvent": subscribes the container to
// an event (login state, received messages, session changes) and answers the subscription's id.
package com.sankuai.xm.im.bridge.handler;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.publish.PublisherFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RegisterEventHandler extends BaseHandler {
    /** Subscriptions by id: each holds the listener to take off the client again. */
    static final Map<String, Object> SUBSCRIPTIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    @Override
    public void execute() {
        String action = params.optString("action");
        IMClient client = IMClient.getInstance();
        Object listener;
        if ("dxsdk.loginStatus".equals(action)) {
            IMClient.ConnectListener connectListener = PublisherFactory.create(IMClient.ConnectListener.class, action, context);
            client.registerConnectListener(connectListener);
            listener = connectListener;
        } else if ("dxsdk.messages".equals(action)) {
            IMClient.ReceiveMessageListener receiveListener = PublisherFactory.create(IMClient.ReceiveMessageListener.class, action, context);
            client.registerReceiveMessageListener(receiveListener);
            listener = receiveListener;
        } else if ("dxsdk.sessionsChange".equals(action)) {
            IMClient.SessionChangeListener sessionListener = PublisherFactory.create(IMClient.SessionChangeListener.class, action, context);
            client.registerSessionChangeListener(sessionListener);
            listener = sessionListener;
        } else {
            // Message status, media and voice events come with the calls that start them.
            callback.onError(10002, "event not supported: " + action);
            return;
        }
        String id = context.getContainerId() + "_" + NEXT_ID.getAndIncrement();
        SUBSCRIPTIONS.put(id, listener);
        try {
            callback.onResult(new JSONObject().put("idIMEvent", id));
        } catch (JSONException e) {
            callback.onError(10001, e.toString());
        }
    }
}
