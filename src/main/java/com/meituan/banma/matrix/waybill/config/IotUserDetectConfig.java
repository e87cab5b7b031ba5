/*
 * Holds the user-side IoT detection settings under the scene key IOT_USER_DETECT. IotConfigModel
 * reads two parts of it: IOT_USER_JUDGE_SWITCH together with WIFI_USER_JUDGE_SWITCH, and
 * IOT_JUDGE_MONITOR_SWITCH on its own. The other fields are left to other readers.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * IOT相关配置
 */
@Scene
public class IotUserDetectConfig extends BaseSceneConfig2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否开启用户判断（默认为关）
    public int IOT_USER_JUDGE_SWITCH;
    //wifi判用户开关
    public int WIFI_USER_JUDGE_SWITCH;
    //用户判断时间监控开关
    public int JUDGE_TIME_MONITOR_SWITCH;
    //用户判断时间是否有效开关
    public int JUDGE_TIME_VALID;
    //用户判断结果异常时是否降级
    public int JUDGE_TIME_DEGRADE_SWITCH;

    // 判送链路详情日志
    public int IOT_JUDGE_MONITOR_SWITCH;
    //广播差异阈值
    public int BROADCAST_DIFF_THRESHOLD;
    //是否更新业务数据
    public int UPDATE_BUSINESS_DATA_SWITCH;
    //特征json转化为map开关
    public int FEATURE_JSON_TO_MAP_SWITCH;

    /**
     * The constructor defaults this switch to 0.
     */
    public int DELIVER_WAYBILL_STATUS_ERROR_SWITCH;

    public IotUserDetectConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10816277)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10816277);
            return;
        }
        // Both user switches start at 0, so isUserWifiJudgeOn is false until both are set to 1.
        // Setting only WIFI_USER_JUDGE_SWITCH to 1 still gives false.
        IOT_USER_JUDGE_SWITCH = 0;
        WIFI_USER_JUDGE_SWITCH = 0;
        JUDGE_TIME_MONITOR_SWITCH = 0;
        // JUDGE_TIME_VALID is the only judge-time flag that defaults to 1, while the monitor and
        // degrade switches start at 0.
        JUDGE_TIME_VALID = 1;
        JUDGE_TIME_DEGRADE_SWITCH = 0;
        // isJudgeMonitorOn in IotConfigModel tests this field alone, so that method returns false
        // by default.
        IOT_JUDGE_MONITOR_SWITCH = 0;
        // The broadcast difference threshold defaults to 5, and the business-data update and
        // JSON-to-map conversion switches default to on.
        BROADCAST_DIFF_THRESHOLD = 5;
        UPDATE_BUSINESS_DATA_SWITCH = 1;
        FEATURE_JSON_TO_MAP_SWITCH = 1;
        DELIVER_WAYBILL_STATUS_ERROR_SWITCH = 0;
    }

    @Override
    public String getSceneKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5848981)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5848981);
        }
        return "IOT_USER_DETECT";
    }

    @Override
    public int getFetchTime() {
        // Returns the constant 1, as the other three config classes do.
        return 1;
    }
}
