// Stand-in for the MSI dxsdk module: the session fields (those of the tree's LeaveSessionParam, the
// session id required) that the request beans of "dxsdk.deleteSession", "getMessages" and "sendMessage" share.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;

public class SessionParam {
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
}
