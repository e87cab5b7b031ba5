/*
 * Declares the upload calls for collected data as an annotated interface. LinkFacade.newProxy
 * turns it into a callable object, as BleTracker does for reportBleCollect. Each method carries a
 * link type code, a device category and @Compressed. reportVBeacon is the only one also marked
 * @RealTime.
 */
package com.meituan.banma.matrix.collect;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.base.link.IotType;
import com.meituan.banma.matrix.base.link.annotation.Body;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.DeviceType;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.matrix.collect.ble.BleCollectBean;
import com.meituan.banma.matrix.collect.sensor.SensorReportBean;
import com.meituan.banma.matrix.collect.wifi.LocateExtendData;
import com.meituan.banma.matrix.waybill.judge.record.BleJudgeRecord;
import com.meituan.banma.matrix.waybill.judge.record.VBeaconJudgeRecord;

import java.util.List;

@Keep
public interface CollectReportService {

    String TYPE_BLE = "19";
    String TYPE_BEACON = "1";
    String TYPE_WIFI = "8";
    String TYPE_V_BEACON = "29";
    String TYPE_LOW_FREQUENCY_SENSOR = "9";

    @Compressed
    @LinkType(TYPE_BLE)
    @DeviceType(IotType.IOT_BLE)
    void reportBleCollect(@Body BleCollectBean bleCollectBeans);

    @Compressed
    @LinkType(TYPE_BEACON)
    @DeviceType(IotType.IOT_BLE)
    void reportBeacon(@Body List<BleJudgeRecord> bleJudgeRecord);

    @Compressed
    @LinkType(TYPE_WIFI)
    @DeviceType(IotType.IOT_WIFI)
    void reportWiFi(@Body LocateExtendData locateExtendData);

    @Compressed
    @RealTime
    @LinkType(TYPE_V_BEACON)
    @DeviceType(IotType.IOT_BLE)
    void reportVBeacon(@Body List<VBeaconJudgeRecord> vBeaconJudgeRecord);

    @Compressed
    @LinkType(TYPE_LOW_FREQUENCY_SENSOR)
    @DeviceType(IotType.IOT_PHONE)
    void reportLowFrequency(@Body SensorReportBean sensorReportBean);
}
