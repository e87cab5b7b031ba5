/*
 * Bean wrapping one fileKey string, assigned by the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BPUploadResult extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String fileKey;

    /**
     * A call redirected by PatchProxy returns before fileKey is assigned, so the field stays null.
     */
    public BPUploadResult(String fileKey) {
        if (PatchProxy.isSupport(new Object[]{fileKey}, this, changeQuickRedirect, 10706066)) {
            PatchProxy.accessDispatch(new Object[]{fileKey}, this, changeQuickRedirect, 10706066);
            return;
        }
        this.fileKey = fileKey;
    }
}
