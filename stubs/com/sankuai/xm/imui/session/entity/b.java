// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: a message as the session screen shows it
// (known only by its shrunk name): a() the message, g() its side (1 received, 2 sent).
package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.IMMessage;

public class b {
    private final IMMessage message;
    private final int direction;

    public b(IMMessage message, int direction) {
        this.message = message;
        this.direction = direction;
    }

    public IMMessage a() { return message; }
    public int g() { return direction; }
    // Read receipts: with no IM server nobody is known to have read a message.
    /** Unread count of a one-to-one message (0: read). */
    public int h() { return 1; }
    public int i() { return 1; }
    /** Receipt state of a group message (1 all read, 3 some read, else none read). */
    public int j() { return 0; }
    /** Who read a group message. */
    public java.util.Set<Long> l() { return new java.util.HashSet<>(); }
}
