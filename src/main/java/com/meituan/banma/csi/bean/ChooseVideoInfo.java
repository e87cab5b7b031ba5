/*
 * Bean describing one video by its URI, a thumbnail URI and a file size, all set by the
 * constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseVideoInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String videoUri;
    public String thumbnailUri;
    public long videoFileSize;

    public ChooseVideoInfo(String videoUri, String thumbnailUri, long videoFileSize) {
        // videoFileSize is a long boxed as Long for PatchProxy's array, so unlike MediaObject's
        // int fileSize it can exceed Integer.MAX_VALUE.
        if (PatchProxy.isSupport(new Object[]{videoUri, thumbnailUri, new Long(videoFileSize)}, this, changeQuickRedirect, 5391822)) {
            PatchProxy.accessDispatch(new Object[]{videoUri, thumbnailUri, new Long(videoFileSize)}, this, changeQuickRedirect, 5391822);
            return;
        }
        this.videoUri = videoUri;
        this.thumbnailUri = thumbnailUri;
        this.videoFileSize = videoFileSize;
    }
}
