/*
 * Declares system queries and actions: device and app info, a UUID string, a root check, sending
 * an SMS, and opening the app authorization, Bluetooth or Wi-Fi settings. Each returns directly
 * with no callback; sendSms and the three settings openers declare CsiError.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.AppBaseInfo;
import com.meituan.banma.csi.bean.DeviceInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface ISystem extends ICsi {
    String TAG = "ISystem";
    ISystem sInstance = (ISystem) ServiceUtils.getService(ICsi.class, TAG);

    @CsiMethod
    public DeviceInfo getDeviceInfo();

    @CsiMethod
    public String getUUID();

    /**
     * Returns a plain boolean with no sceneToken or callback.
     */
    @CsiMethod
    public boolean isRoot();

    /**
     * The phone number and content are both plain strings; failure is reported as a thrown
     * CsiError, not as a return value.
     */
    @CsiMethod
    public void sendSms(@CsiParam(name = "phoneNumber") String phoneNumber, @CsiParam(name = "content") String content) throws CsiError;

    @CsiMethod
    public void openAppAuthorizeSetting() throws CsiError;

    /**
     * 打开系统蓝牙设置
     */
    @CsiMethod
    public void openSystemBluetoothSetting() throws CsiError;

    @CsiMethod
    public void openSystemWifiSetting() throws CsiError;

    @CsiMethod
    public AppBaseInfo getAppBaseInfo();
}
