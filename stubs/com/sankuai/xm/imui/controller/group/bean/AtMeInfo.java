// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: a message that mentions the user.
package com.sankuai.xm.imui.controller.group.bean;

public class AtMeInfo {
    public long chatId;
    public String msgUuid;
    public long fromUid;
    public String fromName;
}
