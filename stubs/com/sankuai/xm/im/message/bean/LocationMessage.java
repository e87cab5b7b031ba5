// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a location message.
package com.sankuai.xm.im.message.bean;

public class LocationMessage extends IMMessage {
    public double latitude;
    public double longitude;
    public String poi;
    public String name;
    private String text;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
