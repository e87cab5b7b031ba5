/*
 * Bean wrapping a single tempFile path string, assigned by the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioData extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String tempFile;

    /**
     * A call redirected by PatchProxy returns before tempFile is assigned, so the field stays
     * null.
     */
    public AudioData(String tempFile) {
        if (PatchProxy.isSupport(new Object[]{tempFile}, this, changeQuickRedirect, 15081582)) {
            PatchProxy.accessDispatch(new Object[]{tempFile}, this, changeQuickRedirect, 15081582);
            return;
        }
        this.tempFile = tempFile;
    }
}
