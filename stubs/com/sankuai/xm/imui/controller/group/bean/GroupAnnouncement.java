// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: a group announcement.
package com.sankuai.xm.imui.controller.group.bean;

public class GroupAnnouncement {
    private String content;
    private boolean read;

    public String getContent() { return content; }
    public boolean isRead() { return read; }
}
