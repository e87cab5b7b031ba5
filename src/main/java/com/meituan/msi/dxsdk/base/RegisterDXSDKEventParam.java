/*
 * Request for registerDXSDKEvent: action is declared required and limited to the listed dxsdk
 * event names, and channelId is declared required with a minimum of -1, so a channelId of -1
 * passes the check while -2 does not.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class RegisterDXSDKEventParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 订阅的事件
    @MsiParamChecker(required = true, in = {
            "dxsdk.loginStatus",//接收登录状态变更提醒
            "dxsdk.messagesStatusChange",//接收消息状态变更提醒
            "dxsdk.messages",//接收聊天消息提醒
            "dxsdk.sessionsChange",//接收会话列表更新提醒
            "dxsdk.mediaDownload",//接收多媒体文件的下载通知
            "dxsdk.audioRecord",//接收语音录制提醒
            "dxsdk.audioPlay",//接收语音播放提醒
    })
    public String action;
    // 订阅的频道，最小为-1
    @MsiParamChecker(required = true, min = -1)
    public int channelId;
}
