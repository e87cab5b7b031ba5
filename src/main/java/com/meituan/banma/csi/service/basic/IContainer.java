/*
 * Declares container actions: showing and dismissing a progress dialog, posting an action and data
 * pair, and publishing a string to the JS host, which may throw CsiError. Only postEvent carries
 * @CsiMethod, with its parameters exposed as action and data.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IContainer extends ICsi {
    String TAG = "IContainer";
    IContainer sInstance = (IContainer) ServiceUtils.getService(ICsi.class, TAG);

    void showProgressDialog(String msg, boolean cancelable);

    void dismissProgressDialog();

    @CsiMethod
    public void postEvent(@CsiParam(name = "action") String action, @CsiParam(name = "data") String data);

    /**
     * 向jshost发布消息
     */

    public void publishToJsHost(String args) throws CsiError;
}
