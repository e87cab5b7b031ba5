/*
 * Data bean for the address display module: a template id, an int indicator, and nested display
 * info holding one content bean and one event handler bean.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.base.BaseContentBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.ChatOrderDisplayInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class AddressModuleBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String templateId;
    public int indicator;
    public DisplayInfoBean displayInfo;

    /**
     * Has the same two fields as the nested display info in ChatOrderDisplayModuleBean, but is a
     * separate type.
     */
    public static class DisplayInfoBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BaseContentBean content;
        public ChatOrderDisplayInfo.EventHandlerBean eventHandle;

    }
}
