package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class IntercomInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long userDxId;
    public long listenId;
    public int voiceIntercomSwitch; // 语音对讲功能可用开关 0:全局关闭 1:全局开启
    public int bannedStatus; // 用户对讲功能封禁状态 0:用户被封禁 1:用户未被封禁
    public long bannedTime; // 用户被封禁的到期时间
    public int imSDKHasSetup; //SDK是否已经初始化 0:未初始化 1:已经初始化
    /**
     * When set, this is checked before the other two flags. Note that 0 means "no permission" and
     * is also the default when unset.
     */
    public int canSpeakOnService; //配送服务中说话权限 0:没有 1:有 （若此字段有值，则需优先判断，否则再进一步判断voiceIntercomSwitch和bannedStatus）
}
