/*
 * Holds the location client's tunable settings as public int fields; the switches default to 0 or
 * 1 rather than being booleans. The no-argument constructor fills every field with a default.
 * LocateConfigManager builds one of these when it has none and then overwrites the two collection
 * thresholds with values from AppStore.
 */
package com.meituan.banma.terminator.locate.data;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateClientConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    //定位源，最小时间间隔，单位秒
    public int collectTimeThreshold;
    //定位源，最小距离间隔
    public int collectDistanceThreshold;
    //是否开启mock
    public int useMockLocation;
    //历史定位点阈值
    public int historyLocationThreshold;
    //是否启用美团定位
    public int useMtLocateService;
    //是否启用腾讯定位
    public int useTencentLocateService;
    //是否开启重复定位优化
    public int useLocationRepeatOptimize;
    //重复定位优化间隔时长，单位秒
    public int locationRepeatSecond;

    // 单次定位超时时间，单位秒
    public int onceLocateTimeout;
    //连续定位超时时间，单位秒
    public int continueLocateTimeout;

    //进行腾讯SDK数据采集
    public int tencentExtraInfoSwitch;
    //美团定位SDK字段收集开关
    public int mtLocateExtraInfoSwitch;
    //兜底定位信息收集开关
    public int backupLocateInfoSwitch;

    // wifiscan, wifimanager hook 点开关
    public int wifiScanHookSwitch;

    /**
     * Defaults to 20; no unit is given in this code.
     */
    public int gpsAccuracyLimit;

    public LocateClientConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13420387)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13420387);
            return;
        }
        // Defaults: collect every 30 s or every 10 units of distance, with a history threshold of
        // 100. Both the Meituan and Tencent providers are on, and repeat optimisation is off with
        // a 120 s window. Timeouts are 6 s for a single fix and 31 s for continuous locating, and
        // every extra-info and hook switch is off.
        collectTimeThreshold = 30;
        collectDistanceThreshold = 10;
        useMockLocation = 0;
        historyLocationThreshold = 100;
        useMtLocateService = 1;
        useTencentLocateService = 1;
        useLocationRepeatOptimize = 0;
        locationRepeatSecond = 120;
        onceLocateTimeout = 6;
        continueLocateTimeout = 31;
        tencentExtraInfoSwitch = 0;
        mtLocateExtraInfoSwitch = 0;
        backupLocateInfoSwitch = 0;
        wifiScanHookSwitch = 0;
        gpsAccuracyLimit = 20;
    }
}
