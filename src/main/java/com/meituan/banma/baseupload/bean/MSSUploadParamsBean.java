/*
 * Holds the parameters returned by getMssParams, which UploadHelper copies into the MSS upload
 * form fields and the target URL.
 */
package com.meituan.banma.baseupload.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class MSSUploadParamsBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上传文件存储的key
     */
    public String key;

    /**
     * MSS上传 accessKeyId
     */
    public String AWSAccessKeyId;

    /**
     * MSS上传文件的bucketName
     */
    public String bucketName;

    public String policy;

    public String signature;

    public String endpoint;

    /**
     * Passed to UploadUtil.isSuccess to decide whether Content-MD5 is attached.
     */
    public int needMd5;

}
