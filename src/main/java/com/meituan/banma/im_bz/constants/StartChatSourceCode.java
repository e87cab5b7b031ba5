package com.meituan.banma.im_bz.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 订单聊天的发起来源：1 MSI imbz_openImSession（页面发起），4 离线推送通知，5 新消息提醒浮层
 */
@IntDef({StartChatSourceCode.OPEN_IM_SESSION, StartChatSourceCode.OFFLINE_PUSH, StartChatSourceCode.MESSAGE_REMIND})
@Retention(RetentionPolicy.SOURCE)
public @interface StartChatSourceCode {
    int OPEN_IM_SESSION = 1;
    int OFFLINE_PUSH = 4;
    int MESSAGE_REMIND = 5;
}
