/*
 * Declares host-app values the CSI layer reads without CSI annotations: activity classes, account
 * and station identifiers, user name and mobile, push token, channel, app id and icon, voice
 * switch state, the current H5 or MRN page, navigator voice playback and a one-shot location. The
 * voice switch update and the location request report back through ResponseCallback; every other
 * method returns directly.
 */
package com.meituan.banma.csi.service.basic;

import android.support.annotation.NonNull;

import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.bean.MrnPageInfoBean;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.util.Map;

public interface IApi extends ICsi {
    String TAG = "IApi";
    /**
     * Resolved once, when the interface is initialized, by a lookup keyed on ICsi.class and TAG. A
     * null result leaves sInstance null, and an object that is not an IApi makes initialization
     * fail with ClassCastException.
     */
    IApi sInstance = (IApi) ServiceUtils.getService(ICsi.class, TAG);

    Class<?> getWaybillDetailActivityClass();

    Class<?> getMainActivityClass();

    String getBmId();

    String getMtId();

    String getMtToken();

    String getStationId();

    String getUserName();

    String getUserMobile();

    String getPushToken();

    String getChannel();

    int getAppId();

    int getAppIconResId();

    int isVoiceSwitchOpen(String key);

    void updateVoiceSwitch(String key, Object value, ResponseCallback<String> callback);

    String getCurH5PageInfo();

    MrnPageInfoBean getCurMrnPageInfo();

    void playNavigatorVoice(@NonNull Map<String, String> extraParams);

    void requestOnceLocation(String sceneToken, int highAccuracyExpireTime, ResponseCallback<CsiLocation> callback);
}
