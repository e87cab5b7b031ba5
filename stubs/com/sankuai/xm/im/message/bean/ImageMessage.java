// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: an image message.
package com.sankuai.xm.im.message.bean;

public class ImageMessage extends IMMessage {
    public String path;
    public boolean original;
}
