/*
 * Reads two degrade settings from the DataBoardCore singleton by key, with "" and 0 as defaults,
 * fetching them anew on each call.
 */
package com.meituan.banma.baseupload.util;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadConfig {
    /**
     * When set and PatchProxy.isSupport accepts a call, each method returns
     * PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getPicUploadDegrade() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12374793) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12374793) : DataBoardCore.getInstance().getString("pic_upload_degrade", "");
    }

    public static int getCheckImageValidDegrade() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8543553) ? (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8543553) : DataBoardCore.getInstance().getInt("check_upload_image_valid_degrade", 0);
    }
}
