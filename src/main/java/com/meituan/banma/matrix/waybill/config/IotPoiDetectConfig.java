/*
 * Holds the shop-side (POI) detection settings under the scene key DEVICE_TO_SHOP_CONFIG. These
 * cover BLE scanning and filtering, vbeacon, WiFi and polygon judging, and reporting and privacy
 * flags. Most fields are int switches where 1 means on. The constructor sets a default for every
 * field except the two key strings, which stay null. IotConfigModel reads IOT_POI_JUDGE_SWITCH
 * together with WIFI_POI_JUDGE_SWITCH, BLE_POI_JUDGE_SWITCH or BLE_VBEACON_JUDGE_SWITCH, so each
 * of those three judges needs the master switch on as well.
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
public class IotPoiDetectConfig extends BaseSceneConfig2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    //是否开启详情页蓝牙权限和开关提示（1表示开启，0标识关闭）
    public int BLE_OPEN_TIPS_SWITCH;

    //是否开启蓝牙开关(1表示开启，0标识关闭)
    public int BLE_COLLECT_SWITCH;

    //是否在判送中解析数据(1表示解析，0表示不解析)
    public int BLE_COLLECT_PARSE_SWITCH;

    // 是否需要开启后台扫描（默认不需要）
    public int BLE_COLLECT_IN_BACKGROUND;

    // 扫描周期（扫描机制）
    public int BLE_COLLECT_SCAN_PERIOD;

    // 扫描时长（扫描机制），单位为 秒
    public int BLE_COLLECT_SCAN_DURATION;

    // 单次扫描蓝牙数据的最大上限
    public int BLE_COLLECT_DATA_SEGMENT_LIMIT;

    // 是否开启设备检测
    public int BLE_JUDGING_DEVICE3_SWITCH;

    public int BLE_JUDGING_DEVICE3_ENCRYPT_SWITCH;

    // 是否开启检测到异常后自动重新进行扫描功能
    public int BLE_SCAN_ERROR_RESTART_SWITCH;

    // 是否记录判送链路上报
    public int BLE_JUDGE_LINK_REPORT_SWITCH;

    // 是否对蓝牙数据进行过滤配置
    public int BLE_COLLECT_FILTER_SWITCH;

    // 计算蓝牙被过滤广播信息的dsl
    public String BLE_COLLECT_DATA_FILTER_DSL;

    // 是否上报被过滤的蓝牙广播信息
    public int BLE_COLLECT_DATA_FILTERED_REPORT_SWITCH;

    // 上报被过滤的蓝牙广播信息最大数量
    public int BLE_COLLECT_DATA_FILTERED_SEGMENT_LIMIT;

    // 单次扫描vbeacon数据的最大上限
    public int BLE_COLLECT_VBEACON_DATA_SEGMENT_LIMIT;

    // vbeacon数据段过滤时是否开启分时段
    public int BLE_COLLECT_VBEACON_DATA_SEGMENT_SWITCH;

    // 单次ble扫描最大的结果上传上限（-1为不限制）
    public int BLE_SCAN_MAX_SEGMENT_LIMIT;

    // ble设备扫描的默认模式是否为balanced
    public int BLE_SCAN_MODE_BALANCED_SWITCH;

    // 解析前是否对蓝牙数据进行去重
    public int BLE_SCAN_RESULT_DEDUPLICATE_SWITCH;

    // 是否开启蓝牙扫描引流（默认为关）
    public int IOT_DRAINAGE_JUDGE_SWITCH;

    //是否开启Polygon判送(0代表关闭，1代表开启)
    public int POI_POLYGON_JUDGE_SWITCH;

    //是否在服务端判送中使用Polygon判送结果
    public int POI_POLYGON_JUDGE_USE_SWITCH;

    //Polygon判断时，忽略定位精度大与此值得定位点（例如配置成100，代表只使用精度小于100m的定位进行判断）
    public int POI_POLYGON_JUDGE_LOC_ACCURACY;

    // IOT判送总开关（默认为关）
    public int IOT_POI_JUDGE_SWITCH;
    //wifi判店主开关
    public int WIFI_POI_JUDGE_SWITCH;
    //服务端判送相关开关
    public int BLE_POI_JUDGE_SWITCH;

    /**
     * The constructor never assigns either key, so both stay null until something else sets them.
     */
    public String BLE_JUDGING_DEVICE3_KEY;
    public String BLE_JUDGING_VBEACON_KEY;

    //是否开启服务端设备判送
    public int BLE_POI_DEVICES_SWITCH;
    //取件完成后设备判送时间
    public int POI_DETECT_FINISH_TIME;

    //wifi判送缓存过期时间，单位秒
    public int WIFI_JUDGE_CACHE_THRESHOLD;

    //判环境灯塔开关
    public int BLE_ENV_BEACON_JUDGE_SWITCH;

    // 蓝牙判 vbeacon开关
    public int BLE_VBEACON_JUDGE_SWITCH;
    // 生成32 位vbeacon广播 开关
    public int BLE_VBEACON_32_SWITCH;

    //aiot店主上报开关（1上报,0不上报）
    public int AIOT_HB_POI_TIPS_REPORT_SWITCH;

    //判送链路详情日志 1为上报 0不上报
    public int AIOT_MATRIX_DATA_BOARD;

    //GNSS码偏采集开关
    public int GNSS_MEASUREMENT_COLLECT;

    //是否开启特征缓存桥梁
    public int FEATURE_CACHE_BRIDGE_SWITCH;

    //是否开启隐私合规
    public int PRIVACY_COMPLIANCE_SWITCH;

    //是否开启业务特征落日志开关
    public int BUSINESS_FEATURE_RECORD_SWITCH;

    public int BLE_ACCESS_PRIVACY_SWITCH;

    /**
     * Field values are given here instead of in the declarations, so a patch dispatched through
     * PatchProxy skips all of them and leaves every int at 0 and every string at null.
     */
    public IotPoiDetectConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1290551)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1290551);
            return;
        }
        BLE_OPEN_TIPS_SWITCH = 0;
        BLE_COLLECT_SWITCH = 0;
        BLE_COLLECT_PARSE_SWITCH = 1;
        BLE_COLLECT_IN_BACKGROUND = 0;
        // The defaults are a scan period of 10 and a scan duration of 5 seconds, with at most 20
        // entries per scan.
        BLE_COLLECT_SCAN_PERIOD = 10;
        BLE_COLLECT_SCAN_DURATION = 5;
        BLE_COLLECT_DATA_SEGMENT_LIMIT = 20;
        BLE_JUDGING_DEVICE3_SWITCH = 0;
        BLE_JUDGING_DEVICE3_ENCRYPT_SWITCH = 1;
        BLE_SCAN_ERROR_RESTART_SWITCH = 0;
        BLE_JUDGE_LINK_REPORT_SWITCH = 1;
        BLE_COLLECT_FILTER_SWITCH = 0;
        // The default filter expression is kept only as text; nothing in this class parses or
        // evaluates it.
        BLE_COLLECT_DATA_FILTER_DSL = "(non(advValueStartsWith(stringSplit(advValueByType('FF', bleMap), split), '4C00')) && (contains(bleTypeSet, 'FF') || (isSetMixed(otherTypes, bleTypeSet) && isSetMixed(nameTypes, bleTypeSet))))";
        BLE_COLLECT_DATA_FILTERED_REPORT_SWITCH = 1;
        BLE_COLLECT_DATA_FILTERED_SEGMENT_LIMIT = 50;
        BLE_COLLECT_VBEACON_DATA_SEGMENT_LIMIT = 100;
        BLE_COLLECT_VBEACON_DATA_SEGMENT_SWITCH = 1;
        // The default of -1 matches the no-limit case described on the field.
        BLE_SCAN_MAX_SEGMENT_LIMIT = -1;
        BLE_SCAN_MODE_BALANCED_SWITCH = 0;
        BLE_SCAN_RESULT_DEDUPLICATE_SWITCH = 1;
        IOT_DRAINAGE_JUDGE_SWITCH = 0;
        POI_POLYGON_JUDGE_SWITCH = 0;
        POI_POLYGON_JUDGE_USE_SWITCH = 0;
        // With 100, only fixes whose accuracy is below 100 m are used, but polygon judging itself
        // defaults to off.
        POI_POLYGON_JUDGE_LOC_ACCURACY = 100;
        // With the master switch at 0 by default, isWifiPoiJudgeOn, isBlePoiJudgeOn and
        // isBleVbeaconJudgeOn all return false, whatever their own switches hold.
        IOT_POI_JUDGE_SWITCH = 0;
        WIFI_POI_JUDGE_SWITCH = 0;
        BLE_POI_JUDGE_SWITCH = 0;
        BLE_POI_DEVICES_SWITCH = 0;
        POI_DETECT_FINISH_TIME = 5;
        // The WiFi judge cache expires after 60 seconds, and the post-pickup device judge time
        // defaults to 5.
        WIFI_JUDGE_CACHE_THRESHOLD = 60;
        BLE_ENV_BEACON_JUDGE_SWITCH = 0;
        BLE_VBEACON_JUDGE_SWITCH = 0;
        BLE_VBEACON_32_SWITCH = 0;
        AIOT_HB_POI_TIPS_REPORT_SWITCH = 1;
        AIOT_MATRIX_DATA_BOARD = 1;
        GNSS_MEASUREMENT_COLLECT = 1;
        FEATURE_CACHE_BRIDGE_SWITCH = 1;
        PRIVACY_COMPLIANCE_SWITCH = 1;
        BUSINESS_FEATURE_RECORD_SWITCH = 0;
        BLE_ACCESS_PRIVACY_SWITCH = 1;
    }

    @Override
    public String getSceneKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7899202)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7899202);
        }
        // Unlike the other three configs, this key does not follow the class name.
        return "DEVICE_TO_SHOP_CONFIG";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
