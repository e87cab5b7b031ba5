/*
 * Data bean for the assess-time display module: a template id plus display info with a left icon
 * and four text content beans.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.base.BaseContentBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.base.BaseIconBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImBzAssessTimeModuleBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String templateId;
    public DisplayInfoBean displayInfo;

    /**
     * The text is split into pre-content, main content, an appended description and a bottom
     * description, each its own BaseContentBean that may be null.
     */
    public static class DisplayInfoBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BaseIconBean leftIcon;
        public BaseContentBean preContent;
        public BaseContentBean content;
        public BaseContentBean appendDesc;
        public BaseContentBean bottomDesc;
    }
}
