/*
 * Holds the path where a file was saved, given once through the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SavedFileInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String savedFilePath;

    public SavedFileInfo(String savedFilePath) {
        // On a PatchProxy redirect the constructor returns early and savedFilePath stays null.
        if (PatchProxy.isSupport(new Object[]{savedFilePath}, this, changeQuickRedirect, 9762241)) {
            PatchProxy.accessDispatch(new Object[]{savedFilePath}, this, changeQuickRedirect, 9762241);
            return;
        }
        this.savedFilePath = savedFilePath;
    }
}
