// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM client and its listener types.
// With no IM server, the client keeps every message sent and delivered in this process; the sessions, their unread
// counts (received messages in status 7, the status the app's message listener handles; 17 once read) and the read
// state are worked out from those messages.
package com.sankuai.xm.im;

import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMClient {
    private static final IMClient INSTANCE = new IMClient();
    /** Signed-in IM user id; 0 while nobody is signed in. */
    private volatile long uid;
    /** The name the signed-in user connected with. */
    private volatile String name;
    /** Received and not read yet / received and read / sent (this stand-in's number for a sent message). */
    public static final int STATUS_UNREAD = 7;
    public static final int STATUS_READ = 17;
    public static final int STATUS_SENT = 5;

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

    public String getName() {
        return name;
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    /** Signs in as uid; with no IM server the connection is made at once and the listeners are told. */
    public void connect(long uid, String name) {
        this.uid = uid;
        this.name = name;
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

    /**
     * Keeps the messages (each gets a uuid and a time if it has none; one with the uuid of a kept message replaces
     * it) and hands them to the registered receive listeners; the session listeners hear of the sessions changed.
     */
    public void deliverMessages(List<IMMessage> list) {
        java.util.Set<SessionId> changed = new java.util.LinkedHashSet<>();
        for (IMMessage message : list) {
            if (message.getMsgUuid() == null) {
                message.setMsgUuid(UUID.randomUUID().toString());
            }
            if (message.getSts() == 0) {
                message.setSts(System.currentTimeMillis());
            }
            IMMessage kept = getMessage(message.getMsgUuid());
            if (kept != null) {
                messages.remove(kept);
            }
            messages.add(message);
            changed.add(sessionIdOf(message));
        }
        List<IMMessage> copy = new ArrayList<>(list);
        for (ReceiveMessageListener listener : receiveListeners) {
            listener.onReceived(copy, false);
        }
        notifySessions(changed);
    }

    /** Sends as the order chat's send does (kept and delivered), from the signed-in user; the listener hears it sent. */
    public void sendMessage(IMMessage message, MessageStatusListener listener) {
        message.setFromUid(uid);
        message.setFromName(name);
        message.setMsgStatus(STATUS_SENT);
        deliverMessages(Collections.singletonList(message));
        if (listener != null) {
            listener.onStatusChanged(message, STATUS_SENT);
        }
    }

    public List<IMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public IMMessage getMessage(String msgUuid) {
        for (IMMessage message : messages) {
            if (message.getMsgUuid() != null && message.getMsgUuid().equals(msgUuid)) {
                return message;
            }
        }
        return null;
    }

    /** The session a message belongs to. */
    public static SessionId sessionIdOf(IMMessage message) {
        return SessionId.a(message.getChatId(), 0, message.getCategory(), (short) 0, message.getChannel());
    }

    /** The sessions of the kept messages, the latest first. */
    public List<Session> getSessions() {
        Map<SessionId, List<IMMessage>> bySession = new LinkedHashMap<>();
        for (IMMessage message : messages) {
            SessionId id = sessionIdOf(message);
            if (!bySession.containsKey(id)) {
                bySession.put(id, new ArrayList<IMMessage>());
            }
            bySession.get(id).add(message);
        }
        List<Session> sessions = new ArrayList<>();
        for (Map.Entry<SessionId, List<IMMessage>> entry : bySession.entrySet()) {
            sessions.add(toSession(entry.getKey(), entry.getValue()));
        }
        Collections.sort(sessions, (a, b) -> Long.compare(b.getLastMessage().getSts(), a.getLastMessage().getSts()));
        return sessions;
    }

    /** The session of this id, or null when no kept message belongs to it. */
    public Session getSession(SessionId sessionId) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : messages) {
            if (sessionIdOf(message).equals(sessionId)) {
                list.add(message);
            }
        }
        return list.isEmpty() ? null : toSession(sessionId, list);
    }

    private static Session toSession(SessionId sessionId, List<IMMessage> list) {
        IMMessage last = list.get(0);
        int unread = 0;
        for (IMMessage message : list) {
            if (message.getSts() >= last.getSts()) {
                last = message;
            }
            if (message.getMsgStatus() == STATUS_UNREAD) {
                unread++;
            }
        }
        return new Session(sessionId, last, unread);
    }

    /** Marks the session's received messages read; the session listeners hear of it when any was unread. */
    public void readSession(SessionId sessionId) {
        boolean changed = false;
        for (IMMessage message : messages) {
            if (message.getMsgStatus() == STATUS_UNREAD && sessionIdOf(message).equals(sessionId)) {
                message.setMsgStatus(STATUS_READ);
                changed = true;
            }
        }
        if (changed) {
            notifySessions(Collections.singleton(sessionId));
        }
    }

    /** Drops the session's messages; answers the session deleted (null when there was none). */
    public Session deleteSession(SessionId sessionId) {
        Session session = getSession(sessionId);
        if (session == null) {
            return null;
        }
        for (IMMessage message : messages) {
            if (sessionIdOf(message).equals(sessionId)) {
                messages.remove(message);
            }
        }
        List<Session> deleted = Collections.singletonList(session);
        for (SessionChangeListener listener : sessionListeners) {
            listener.onSessionDeleted(deleted);
        }
        return session;
    }

    private void notifySessions(java.util.Collection<SessionId> ids) {
        List<Session> list = new ArrayList<>();
        for (SessionId id : ids) {
            Session session = getSession(id);
            if (session != null) {
                list.add(session);
            }
        }
        for (SessionChangeListener listener : sessionListeners) {
            listener.onSessionChanged(list);
        }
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
