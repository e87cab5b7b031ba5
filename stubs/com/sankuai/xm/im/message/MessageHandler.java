// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a handler of messages of some kind.
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.message.bean.IMMessage;

public interface MessageHandler {
    boolean canHandle(IMMessage msg);

    void handle(IMMessage msg);
}
