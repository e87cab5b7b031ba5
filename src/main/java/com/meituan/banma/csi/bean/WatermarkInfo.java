/*
 * Pairs an icon string with a description string, both fixed at construction.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WatermarkInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String desc;
    public String icon;

    /**
     * Arguments arrive icon first, then desc; when PatchProxy reports support, the body is skipped
     * and neither field is assigned here.
     */
    public WatermarkInfo(String icon, String desc) {
        Object[] objArr = {icon, desc};
        ChangeQuickRedirect changeQuickRedirect = WatermarkInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14381611)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14381611);
            return;
        }
        this.icon = icon;
        this.desc = desc;
    }
}
