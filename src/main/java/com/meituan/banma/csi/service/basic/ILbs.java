/*
 * Declares location services: a one-shot getLocation whose CsiLocation arrives through a callback,
 * and a start and stop pair for continuous updates, with the event name onLocationChange kept
 * alongside. getLocation's forceRequest defaults to "false", and highAccuracyExpireTime is a plain
 * int.
 */
package com.meituan.banma.csi.service.basic;

import android.support.annotation.Nullable;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface ILbs extends ICsi {
    String TAG = "ILbs";
    /**
     * Shared instance, resolved at interface initialization by the ICsi.class and TAG lookup.
     */
    ILbs sInstance = (ILbs) ServiceUtils.getService(ICsi.class, TAG);

    // 只广播
    String EVENT_ON_LOCATION_CHANGE = "onLocationChange";

    /**
     * @param forceRequest           是否强制触发新的定位，默认false
     */
    @CsiMethod
    public void getLocation(@CsiParam(name = "highAccuracyExpireTime") int highAccuracyExpireTime,
                            @CsiParam(name = "sceneToken") String sceneToken,
                            @CsiParam(name = "forceRequest", defaultValue = "false") boolean forceRequest,
                            @CsiCallBack ResponseCallback<CsiLocation> callback);

    /**
     * 开始监听位置变化
     */
    @CsiMethod
    public void startLocationUpdate();

    /**
     * 停止监听位置变化
     */
    @CsiMethod
    public void stopLocationUpdate();

    @Nullable
    public CsiLocation getLocationCache();

}
