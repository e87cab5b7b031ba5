/*
 * Holds the temporary file path of a snapshot, set through the one constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnapShotResult extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tempFilePath;

    public SnapShotResult(String tempFilePath) {
        // On a PatchProxy redirect the constructor returns early and tempFilePath stays null.
        if (PatchProxy.isSupport(new Object[]{tempFilePath}, this, changeQuickRedirect, 6724641)) {
            PatchProxy.accessDispatch(new Object[]{tempFilePath}, this, changeQuickRedirect, 6724641);
            return;
        }
        this.tempFilePath = tempFilePath;
    }
}
