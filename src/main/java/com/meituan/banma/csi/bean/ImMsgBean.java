/*
 * Carries a sender id, a channel id held as a short and an extension tag for one message, with no
 * behaviour.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImMsgBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 消息发送者的id
     */
    public long sts;
    /**
     * 消息频道id
     */
    public short channelId;

    /**
     * 消息拓展TAG
     */
    public String extension;
}
