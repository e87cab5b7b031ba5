// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: one chat session of the session list: its id,
// its last message and how many received messages are not read yet.
package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;

public class Session {
    private final SessionId sessionId;
    private final IMMessage lastMessage;
    private final int unreadCount;

    public Session(SessionId sessionId, IMMessage lastMessage, int unreadCount) {
        this.sessionId = sessionId;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public SessionId getSessionId() { return sessionId; }
    public IMMessage getLastMessage() { return lastMessage; }
    public int getUnreadCount() { return unreadCount; }
}
