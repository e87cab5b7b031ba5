// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM client and its listener types.
package com.sankuai.xm.im;

import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.entry.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMClient {
    private static final IMClient INSTANCE = new IMClient();
    /** Signed-in IM user id; 0 while nobody is signed in. */
    private volatile long uid;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    private volatile ConnectStatus connectStatus = ConnectStatus.DISCONNECTED;
    private final List<ConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<SessionChangeListener> sessionListeners = new CopyOnWriteArrayList<>();
    private final List<ReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    /** Every message sent or received in this process (no IM server: nothing leaves it). */
    private final List<IMMessage> messages = new CopyOnWriteArrayList<>();

    public long getUid() {
        return uid;
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    /** Signs in as uid; with no IM server the connection is made at once and the listeners are told. */
    public void connect(long uid, String name) {
        this.uid = uid;
        connectStatus = ConnectStatus.CONNECTED;
        for (ConnectListener listener : connectListeners) {
            listener.onStatusChanged(ConnectStatus.CONNECTED);
            listener.onConnected(uid, name, "", "");
        }
    }

    public void logoff() {
        uid = 0;
        connectStatus = ConnectStatus.LOGOFF;
        for (ConnectListener listener : connectListeners) {
            listener.onStatusChanged(ConnectStatus.LOGOFF);
            listener.onLogoff(false);
        }
    }

    public void registerConnectListener(ConnectListener listener) { connectListeners.add(listener); }
    public void unregisterConnectListener(ConnectListener listener) { connectListeners.remove(listener); }
    public void registerSessionChangeListener(SessionChangeListener listener) { sessionListeners.add(listener); }
    public void unregisterSessionChangeListener(SessionChangeListener listener) { sessionListeners.remove(listener); }
    public void registerReceiveMessageListener(ReceiveMessageListener listener) { receiveListeners.add(listener); }
    public void unregisterReceiveMessageListener(ReceiveMessageListener listener) { receiveListeners.remove(listener); }

    /** Keeps the messages and hands them to the registered receive listeners. */
    public void deliverMessages(List<IMMessage> list) {
        messages.addAll(list);
        List<IMMessage> copy = new ArrayList<>(list);
        for (ReceiveMessageListener listener : receiveListeners) {
            listener.onReceived(copy, false);
        }
    }

    public List<IMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public interface ConnectListener {
        void onStatusChanged(ConnectStatus status);

        void onConnected(long uid, String xmToken, String alToken, String businessInfo);

        void onAuthError(int resCode);

        void onLogoff(boolean force);

        void onKickedOut(long timestamp, int reason);
    }

    public interface SessionChangeListener {
        void onSessionChanged(List<Session> list);

        void onSessionDeleted(List<Session> list);
    }

    public interface ReceiveMessageListener {
        void onReceived(List<IMMessage> list, boolean hasNew);
    }

    public interface ReceiveDataMessageListener {
        void onReceived(List<com.sankuai.xm.im.message.bean.DataMessage> messages, boolean hasNew);
    }

    public interface ReceiveNoticeListener {
        void onReceived(List<com.sankuai.xm.im.notice.bean.Notice> notices);
    }

    /** Status changes of a sent message. */
    public interface MessageStatusListener {
        void onStatusChanged(IMMessage message, int status);
    }

    /** The whole course of a sent message: its status, media transfer and end. */
    public interface SendMessageCallback extends MessageStatusListener {
        void onSuccess(IMMessage message);

        void onFailure(IMMessage message, int code);

        void onError(com.sankuai.xm.im.message.bean.TransferTask task, int code);

        void onProgress(com.sankuai.xm.im.message.bean.TransferTask task, double progress, double allSize);

        void onStatusCallback(IMMessage message, com.sankuai.xm.base.callback.Callback<IMMessage> callback);
    }
}
