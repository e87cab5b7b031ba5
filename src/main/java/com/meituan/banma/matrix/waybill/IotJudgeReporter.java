/*
 * Sends one monitoring event for a waybill judgement, but only when IotConfigModel has judge
 * monitoring switched on. The event records the four int arguments together with device brand,
 * device type and whether Wi-Fi scanning is always available.
 */
package com.meituan.banma.matrix.waybill;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.collect.wifi.WifiUtils;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class IotJudgeReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 数据上报
     */
    public static void reportJudge(int type, int operateType, int judge, int judgeResult) {
        if (PatchProxy.isSupport(new Object[]{type, operateType, judge, judgeResult}, null, changeQuickRedirect, 11883172)) {
            PatchProxy.accessDispatch(new Object[]{type, operateType, judge, judgeResult}, null, changeQuickRedirect, 11883172);
            return;
        }
        // When monitoring is off, nothing is built or sent.
        if (!IotConfigModel.getInstance().isJudgeMonitorOn()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("operateType", operateType);
        // The judge argument is stored under the key "judgeType", not "judge".
        map.put("judgeType", judge);
        map.put("judgeResult", judgeResult);
        map.put("deviceBrand", AppConstants.DEVICE_BRAND);
        map.put("deviceType", AppConstants.DEVICE_TYPE);
        // The boolean is sent as 1 or 0 so that every value in the map is numeric or a string.
        map.put("wifiScanSwitch", WifiUtils.isWifiScanAlwaysAvailable() ? 1 : 0);
        // Every call sends under the same event name "iot_waybill_judge"; only the map values
        // differ.
        Monitor.report("iot_waybill_judge", map, 1);
    }
}
