/*
 * Request for leaveSession: uid, channelId and sessionType are marked required by MsiParamChecker,
 * while sid, peerUid and peerAppId are optional, and the int fields start at 0 unless set.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LeaveSessionParam {
    public static ChangeQuickRedirect changeQuickRedirect;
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
    public String sid;
    // 对方用户id
    public String peerUid;
    // 对方在当前频道的AppId
    public int peerAppId;
}
