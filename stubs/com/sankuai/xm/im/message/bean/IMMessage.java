// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: an IM message (the fields the app reads).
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

    public long getChatId() { return chatId; }
    public int getMsgStatus() { return msgStatus; }
    public int getMsgType() { return msgType; }
    public int getCategory() { return category; }
    public short getFromAppId() { return fromAppId; }
    public short getChannel() { return channel; }
    public String getExtension() { return extension; }
    public String getMsgUuid() { return msgUuid; }
    /** Whether the sender asked for a read receipt (messages of this stand-in do not). */
    public boolean isReceipt() { return false; }
    public void setChatId(long chatId) { this.chatId = chatId; }
    public void setCategory(int category) { this.category = category; }
    public void setMsgStatus(int msgStatus) { this.msgStatus = msgStatus; }
    public void setChannel(short channel) { this.channel = channel; }
    public void setMsgUuid(String msgUuid) { this.msgUuid = msgUuid; }

    /** The extension map, kept as its JSON text. */
    public void setExtension(java.util.Map<String, Object> extension) {
        this.extension = new org.json.JSONObject(extension).toString();
    }
}
