/*
 * Declares a synchronous permission check that returns an int status and an asynchronous request
 * whose Integer result comes through a callback; both take a sceneToken and a permission id
 * string, with STORAGE as the one id named here.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IPermission extends ICsi {
    String TAG = "IPermission";
    IPermission sInstance = (IPermission) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * The constant name and its value are the same text, "STORAGE".
     */
    String STORAGE = "STORAGE";

    /**
     * The only method in this interface that sets runOnUiThread = false; it returns an int, not a
     * boolean.
     */
    @CsiMethod(runOnUiThread = false)
    public int checkPermission(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "permissionId") String permissionId);

    /**
     * The result comes back as an Integer in the callback rather than as a return value, which
     * matches the int returned by checkPermission.
     */
    @CsiMethod
    public void requestPermission(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "permissionId") String permissionId, @CsiCallBack ResponseCallback<Integer> callback);
}
