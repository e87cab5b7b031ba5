// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: an emotion (sticker) message, under the SDK's shrunk name; h() is its title.
package com.sankuai.xm.im.message.bean;

public class h extends IMMessage {
    private String title;

    public String h() { return title; }
}
