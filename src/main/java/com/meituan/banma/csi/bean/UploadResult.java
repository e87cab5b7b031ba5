/*
 * Describes an uploaded file by channel, file key, account, bucket and a URL string, all set
 * together through the single constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadResult extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上传渠道
     */
    public int channel;

    /**
     * 文件key
     */
    public String fileKey;

    public String account;

    public String bucket;

    public String xfUrl;

    public UploadResult(int channel, String fileKey, String account, String bucket, String xfUrl) {
        // No argument is checked. On a PatchProxy redirect the constructor returns early, channel
        // stays 0 and every string stays null.
        if (PatchProxy.isSupport(new Object[]{new Integer(channel), fileKey, account, bucket, xfUrl}, this, changeQuickRedirect, 6350046)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(channel), fileKey, account, bucket, xfUrl}, this, changeQuickRedirect, 6350046);
            return;
        }
        this.channel = channel;
        this.fileKey = fileKey;
        this.account = account;
        this.bucket = bucket;
        this.xfUrl = xfUrl;
    }
}
