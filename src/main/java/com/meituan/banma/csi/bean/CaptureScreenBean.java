/*
 * Bean wrapping one url string, assigned by the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaptureScreenBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;

    /**
     * A call redirected by PatchProxy returns before url is assigned, so the field stays null.
     */
    public CaptureScreenBean(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 2455396)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 2455396);
            return;
        }
        this.url = url;
    }
}
