/*
 * Declares general app operations that callers reach through sInstance, which is looked up once
 * under the TAG key. The operations are emergency messages, waybill list display, setting and
 * query-config reads, log upload, update checks, reporting and a fingerprint getter.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.QueryConfigBean;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface ICommon extends ICsi {

    /**
     * TAG is the key passed to ServiceUtils.getService when sInstance is initialized. Each
     * interface in this package follows the same pattern with its own TAG.
     */
    final String TAG = "ICommon";
    /**
     * {@link com.meituan.banma.csi.utils.ServiceUtils#getService(Class, String) 获取对象的标准方式}
     */
    final ICommon sInstance = (ICommon) ServiceUtils.getService(ICsi.class, TAG);

    @CsiMethod
    void emergencyMessage();

    @CsiMethod
    void displayWaybillListByType(@CsiParam(name = "type") int type) throws CsiError;

    @CsiMethod
    Object getSettingData(@CsiParam(name = "key") String key);

    @CsiMethod
    QueryConfigBean getQueryConfig();

    @CsiMethod
    void uploadLog(@CsiParam(name = "hours") int recentLogHours, @CsiParam(name = "silent") boolean silentUp);

    Class<?> getMainActivityClass();

    /**
     * The default for showToast is given as the string "true" inside the annotation, not as a Java
     * boolean.
     */
    @CsiMethod
    void checkUpdate(@CsiParam(name = "showToast", defaultValue = "true") boolean showToast);

    @CsiMethod
    void report2DX(@CsiParam(name = "code") int code, @CsiParam(name = "message") String message);

    @CsiMethod
    String getFingerprint();
}
