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
}
