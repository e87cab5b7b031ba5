/*
 * Declares the uploads for WiFi, BLE and vBeacon arrival and delivery judgement records as methods
 * with no bodies. Each takes a list of records marked @Body and carries annotations for its link
 * type code and its real-time and compressed flags. Every method except reportBleJudge also names
 * a device type. The interface holds no logic, so these annotations are all that sets one upload
 * apart from another.
 */
package com.meituan.banma.matrix.waybill.request;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.base.link.IotType;
import com.meituan.banma.matrix.base.link.annotation.Body;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.DeviceType;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.matrix.waybill.data.DeliveryJudgeReportBean;
import com.meituan.banma.matrix.waybill.judge.record.BleJudgeRecord;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.judge.record.VBeaconJudgeRecord;

import java.util.List;

@Keep
public interface ReportService {

    String TYPE_RIDER_WIFI_ARRIVE_POI = "7"; // 骑手自测到店
    String TYPE_WIFI_DESTINATION = "5"; // 真实到店
    String TYPE_BLUETOOTH_POI = "1"; //蓝牙POI上报的type
    String TYPE_VBEACON_JUDGE = "29"; // vBeacon单一业务工况上报
    /**
     * Each drainage code is its plain code plus 1000000: "5" becomes "1000005" and "7" becomes
     * "1000007".
     */
    String TYPE_DRAINAGE_WIFI_DESTINATION = "1000005"; // 导流真实到店
    String TYPE_DRAINAGE_RIDER_WIFI_ARRIVE_POI = "1000007"; // 导流骑手自测到店

    /**
     * 上报wifi自测到店信息（压缩）
     * */
    @LinkType(TYPE_RIDER_WIFI_ARRIVE_POI)
    @RealTime
    @Compressed
    @DeviceType(IotType.IOT_WIFI)
    void reportWifiJudge(@Body List<JudgeRecord> data);

    /**
     * 上报wifi送达信息（压缩）
     * */
    @LinkType(TYPE_WIFI_DESTINATION)
    @RealTime
    @Compressed
    @DeviceType(IotType.IOT_WIFI)
    void reportDeliveryWifiJudge(@Body List<DeliveryJudgeReportBean> data);

    /**
     * 上报BLE判定数据（压缩）
     * */
    @LinkType(TYPE_BLUETOOTH_POI)
    @RealTime
    @Compressed
    void reportBleJudge(@Body List<BleJudgeRecord> data);

    // 上报vBeacon业务工况（压缩）
    @LinkType(TYPE_VBEACON_JUDGE)
    @RealTime
    @Compressed
    @DeviceType(IotType.IOT_BLE)
    void reportVBeaconJudge(@Body List<VBeaconJudgeRecord> data);

    // 上报导流wifi自测到店信息(压缩)
    @LinkType(TYPE_DRAINAGE_RIDER_WIFI_ARRIVE_POI)
    @RealTime
    @Compressed
    @DeviceType(IotType.IOT_WIFI)
    void reportDrainageWifiJudge(@Body List<JudgeRecord> data);

    // 上报导流wifi送达信息(压缩)
    @LinkType(TYPE_DRAINAGE_WIFI_DESTINATION)
    @RealTime
    @Compressed
    @DeviceType(IotType.IOT_WIFI)
    void reportDrainageDeliveryWifiJudge(@Body List<DeliveryJudgeReportBean> data);

}
