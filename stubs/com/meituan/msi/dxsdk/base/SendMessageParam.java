// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.SendMessageParam): the request bean of "dxsdk.sendMessage".
// Its session fields are those of the first commit's LeaveSessionParam; it travels as JSON to the IM bridge.
// A text message (msgType 1): its text and ext (the extension as JSON text; the bridge renames it extension).
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SendMessageParam {
    // 当前用户id
    @MsiParamChecker(required = true)
    public String uid;
    // 频道
    @MsiParamChecker(required = true)
    public int channelId;
    // 会话类型
    @MsiParamChecker(required = true)
    public String sessionType;
    // 会话id
    @MsiParamChecker(required = true)
    public String sid;
    // 对方用户id
    public String peerUid;
    // 对方在当前频道的AppId
    public int peerAppId;
    public int msgType = 1;
    public String text;
    public String ext;
}
