// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a text message (type 1, as the app's
// message listener reads it).
package com.sankuai.xm.im.message.bean;

public class TextMessage extends IMMessage {
    private String text;

    public TextMessage() {
        setMsgType(1);
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
