// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetMessagesParam): the request bean of "dxsdk.getMessages".
// Its session fields are those of the first commit's LeaveSessionParam; it travels as JSON to the IM bridge.
// st/et bound the message times (ms; 0: no bound; the bridge renames them start/end), limit the count (0: all).
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetMessagesParam {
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
    public long st;
    public long et;
    public int limit;
}
