/*
 * Icon bean holding an image url plus a width and height that stay 0 when not set.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.base;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseIconBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public int width = 0;
    public int height = 0;

    public BaseIconBean() {
        // The constructor does nothing except let the patch proxy run in its place.
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11442495)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11442495);
            return;
        }
    }
}
