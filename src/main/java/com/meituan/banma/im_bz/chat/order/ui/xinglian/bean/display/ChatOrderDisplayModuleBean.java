/*
 * Generic display module bean: a template id plus display info that holds one content bean and one
 * event handler bean.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.base.BaseContentBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.ChatOrderDisplayInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class ChatOrderDisplayModuleBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String templateId;
    public DisplayInfoBean displayInfo;

    /**
     * Unlike AddressModuleBean, this module carries no indicator, while the nested type has the
     * same two fields.
     */
    public static class DisplayInfoBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BaseContentBean content;
        public ChatOrderDisplayInfo.EventHandlerBean eventHandle;
    }
}
