// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the id of a chat session.
package com.sankuai.xm.im.session;

public class SessionId {
    private final long chatId;
    private final long peerUid;
    private final int category;
    private final short appId;
    private final short channel;

    private SessionId(long chatId, long peerUid, int category, short appId, short channel) {
        this.chatId = chatId;
        this.peerUid = peerUid;
        this.category = category;
        this.appId = appId;
        this.channel = channel;
    }

    public static SessionId a(long chatId, long peerUid, int category, short appId, short channel) {
        return new SessionId(chatId, peerUid, category, appId, channel);
    }

    public long getChatId() { return chatId; }
    public long getPeerUid() { return peerUid; }
    public int getCategory() { return category; }
    public short getAppId() { return appId; }
    public short getChannel() { return channel; }

    /** One session: the same chat, category and channel (the peer fields describe it). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SessionId)) {
            return false;
        }
        SessionId other = (SessionId) o;
        return chatId == other.chatId && category == other.category && channel == other.channel;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(chatId, category, channel);
    }
}
