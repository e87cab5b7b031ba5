// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: an IM message (the fields the app and the
// IM bridge read).
package com.sankuai.xm.im.message.bean;

public class IMMessage {
    private long chatId;
    private int msgStatus;
    private int msgType;
    private int category;
    private short fromAppId;
    private short channel;
    private String extension;
    private String msgUuid;
    private long fromUid;
    private String fromName;
    private long sts;

    public long getChatId() { return chatId; }
    public int getMsgStatus() { return msgStatus; }
    public int getMsgType() { return msgType; }
    public int getCategory() { return category; }
    public short getFromAppId() { return fromAppId; }
    public short getChannel() { return channel; }
    public String getExtension() { return extension; }
    public String getMsgUuid() { return msgUuid; }
    public long getFromUid() { return fromUid; }
    public String getFromName() { return fromName; }
    /** The time the message was sent or received (ms). */
    public long getSts() { return sts; }
    /** Whether the sender asked for a read receipt (messages of this stand-in do not). */
    public boolean isReceipt() { return false; }
    public void setChatId(long chatId) { this.chatId = chatId; }
    public void setCategory(int category) { this.category = category; }
    public void setMsgStatus(int msgStatus) { this.msgStatus = msgStatus; }
    protected void setMsgType(int msgType) { this.msgType = msgType; }
    public void setChannel(short channel) { this.channel = channel; }
    public void setMsgUuid(String msgUuid) { this.msgUuid = msgUuid; }
    public void setFromUid(long fromUid) { this.fromUid = fromUid; }
    public void setFromName(String fromName) { this.fromName = fromName; }
    public void setSts(long sts) { this.sts = sts; }

    /** The extension map, kept as its JSON text. */
    public void setExtension(java.util.Map<String, Object> extension) {
        this.extension = new org.json.JSONObject(extension).toString();
    }

    /** The extension as the page sent it (JSON text). */
    public void setExtension(String extension) {
        this.extension = extension;
    }
}
