package com.meituan.banma.im_bz.service.msi.openimsession;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Parameters of the MSI "imbz_openImSession" call: the waybill to chat about and, when the caller already knows
 * the chat, its chat info.
 */
public class OpenIMSessionRequest extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String orderId;
    public int imRecipientId;
    public ChatInfo chatInfo;

    /**
     * A known chat: its id, channel and the peer's app id.
     */
    public static class ChatInfo extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long chatId;
        public int channel;
        public int peerAppId;
    }
}
