// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: makes the SDK listener that publishes one kind of
// event (action) to a container, from the tree's ImBridgeListeners.
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.voicemail.AudioPlayListener;
import com.sankuai.xm.base.voicemail.AudioRecordListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.BridgeContext;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResult;
import com.sankuai.xm.im.bridge.business.proto.im.ImBridgeListeners;
import com.sankuai.xm.im.transfer.download.DownloadListener;

public class PublisherFactory {
    public static <T> T create(Class<T> publisherCls, String action, BridgeContext context) {
        ProtoResult result = new ProtoResult(action, context);
        Object publisher;
        if (publisherCls == IMClient.ConnectListener.class) {
            publisher = ImBridgeListeners.loginStatusListener(result);
        } else if (publisherCls == IMClient.ReceiveMessageListener.class) {
            publisher = ImBridgeListeners.receiveMessageListener(result);
        } else if (publisherCls == IMClient.SessionChangeListener.class) {
            publisher = ImBridgeListeners.sessionsChangeListener(result);
        } else if (publisherCls == IMClient.MessageStatusListener.class) {
            publisher = ImBridgeListeners.messageStatusListener(result);
        } else if (publisherCls == AudioPlayListener.class) {
            publisher = ImBridgeListeners.audioPlayListener(result);
        } else if (publisherCls == AudioRecordListener.class) {
            publisher = ImBridgeListeners.audioRecordListener(result);
        } else if (publisherCls == DownloadListener.class) {
            publisher = ImBridgeListeners.mediaDownloadListener(result);
        } else {
            throw new IllegalArgumentException("no publisher for " + publisherCls);
        }
        return publisherCls.cast(publisher);
    }
}
