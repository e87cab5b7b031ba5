/*
 * Declares one share action that takes an int type, title, content, a link sent under the CSI name
 * url and an image URL, and reports its outcome through an untyped ResponseCallback.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IShare extends ICsi {
    String TAG = "IShare";
    /**
     * Looked up once by ICsi.class and TAG when IShare is first initialized.
     */
    IShare sInstance = (IShare) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * 直接分享
     */
    @CsiMethod
    public void share(@CsiParam(name = "type") int type,
                      @CsiParam(name = "title") String title,
                      @CsiParam(name = "content") String content,
                      @CsiParam(name = "url") String shareUrl,
                      @CsiParam(name = "imageUrl") String imageUrl,
                      @CsiCallBack ResponseCallback callback);
}
