/*
 * Holds one shared instance of the four IoT config objects and turns their raw int switches into
 * booleans and their minute values into milliseconds. Construction calls SceneBinder.bind, and the
 * @SceneBind fields are the ones the companion $$Bind class subscribes and fills with defaults. A
 * switch counts as on only when it equals exactly 1, so 0, 2 or -1 all read as off. Every POI
 * judge check also requires the IOT_POI_JUDGE_SWITCH master switch, and the user WiFi check
 * requires IOT_USER_JUDGE_SWITCH.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IotConfigModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JVM builds INSTANCE only when this holder class is first used, so the model is created
     * lazily on the first getInstance call, and class initialization keeps that creation to a
     * single thread.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final IotConfigModel INSTANCE = new IotConfigModel();

        public static IotConfigModel getInstance() {
            return INSTANCE;
        }
    }

    @SceneBind
    public IotFetchConfig iotFetchConfig;
    @SceneBind
    public IotDeliveryConfig iotDeliveryConfig;

    @SceneBind
    public IotPoiDetectConfig poiDetectConfig;

    @SceneBind
    public IotUserDetectConfig userDetectConfig;

    /**
     * The constructor is private, so SingletonHolder is the only place that creates the model, and
     * binding runs exactly once.
     */
    private IotConfigModel() {
        SceneBinder.bind(this);
    }

    public static IotConfigModel getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7012364)) {
            return (IotConfigModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7012364);
        } else {
            return SingletonHolder.getInstance();
        }
    }

    /**
     * wifi 判店主开关
     */
    public boolean isWifiPoiJudgeOn() {
        // With the defaults from IotPoiDetectConfig, both switches are 0, so this returns false
        // until remote config sets both of them to 1.
        return poiDetectConfig.WIFI_POI_JUDGE_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    /**
     * 服务端判送开关（需IOT判送总开关同时打开）
     */
    public boolean isBlePoiJudgeOn() {
        return poiDetectConfig.BLE_POI_JUDGE_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }


    /**
     * vbeacon判送开关（需IOT判送总开关同时打开）
     */
    public boolean isBleVbeaconJudgeOn() {
        return poiDetectConfig.BLE_VBEACON_JUDGE_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    /**
     * wifi判用户开关
     */
    public boolean isUserWifiJudgeOn() {
        return userDetectConfig.WIFI_USER_JUDGE_SWITCH == 1 && userDetectConfig.IOT_USER_JUDGE_SWITCH == 1;
    }

    // 分钟转换为毫秒
    public int getFetchDelayDetectTimeMs() {
        // The product is computed in int arithmetic, so the default 5 minutes gives 300000 ms. Any
        // value above 35791 minutes goes past Integer.MAX_VALUE and wraps.
        return iotFetchConfig.FETCH_DELAY_DETECT_TIME * 60 * 1000;
    }

    // 分钟转换为毫秒
    public int getDeliveryDelayDetectTimeMs() {
        // With the default of 15 minutes this returns 900000 ms, and the same int wrap happens
        // above 35791 minutes.
        return iotDeliveryConfig.DELIVERY_DELAY_DETECT_TIME * 60 * 1000;
    }

    public boolean isJudgeMonitorOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8343192)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8343192);
        }
        // This reads IOT_JUDGE_MONITOR_SWITCH, not JUDGE_TIME_MONITOR_SWITCH, and both default to
        // 0.
        return userDetectConfig.IOT_JUDGE_MONITOR_SWITCH == 1;
    }
}
