/*
 * Holds the path of one temporary image file, set once through the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterMaskImageData extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tempFilePath;

    /**
     * Stores the path as given, null included; when PatchProxy reports support, the call is
     * dispatched through it instead and the field stays unset.
     */
    public WaterMaskImageData(String tempFilePath) {
        Object[] objArr = {tempFilePath};
        ChangeQuickRedirect changeQuickRedirect = WaterMaskImageData.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3601511)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3601511);
            return;
        }
        this.tempFilePath = tempFilePath;
    }
}
