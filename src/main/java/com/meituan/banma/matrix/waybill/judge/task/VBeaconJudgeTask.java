/*
 * Judges arrival at a point of interest for each waybill in the POI detect list by looking for
 * vBeacon advertisements in one BLE scan. execute passes the scan's devices to judgeVBeacons,
 * which asks judgeArrival for a result and a source device id per waybill; judgeArrival parses the
 * advertisements through fetchVBeaconInfos and matches their poiId. Each result and its time are
 * stored in the POI WaybillStateStore, and the stored previous result decides whether a record is
 * reported and events are sent over WaybillIpcServer. Records that qualify are gathered and
 * reported in one batch through CollectReportService.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.beacon.parser.BeaconParser;
import com.meituan.banma.matrix.beacon.parser.VBeaconInfo;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.collect.ble.BleDevice;
import com.meituan.banma.matrix.collect.ble.BleScanResult;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.trigger.IdTrigger;
import com.meituan.banma.matrix.trigger.Trigger;
import com.meituan.banma.matrix.trigger.ValueTrigger;
import com.meituan.banma.matrix.utils.DistanceUtils;
import com.meituan.banma.matrix.utils.SystemUtils;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.WaybillIpcServer;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.matrix.waybill.judge.record.VBeaconJudgeRecord;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VBeaconJudgeTask extends JudgeTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scan being judged; getOperateType reads its filters and execute passes on its devices and
     * periodic flag.
     */
    public BleScanResult bleSession;

    public VBeaconJudgeTask(BleScanResult scanResult) {
        // Uses the POI detect list captured at construction, not the per-waybill list BleJudgeTask
        // uses.
        super(ArriveDetectManager.getInstance().getPoiDetectListValue());
        if (PatchProxy.isSupport(new Object[]{scanResult}, this, changeQuickRedirect, 15833290)) {
            PatchProxy.accessDispatch(new Object[]{scanResult}, this, changeQuickRedirect, 15833290);
            return;
        }
        bleSession = scanResult;
    }

    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4548453)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4548453);
            return;
        }
        // Nothing is judged, stored or reported when there are no waybills or no scan result.
        if (!detectDataList.isEmpty() && bleSession != null) {
            judgeVBeacons(bleSession.results, bleSession.isPeriodic());
        }
    }

    /**
     * Every read and write of previous results, times and first-arrival times goes through this
     * store.
     */
    public WaybillStateStore getStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12576795)) {
            return (WaybillStateStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12576795);
        }
        return IotStorageManager.getPoiStorage();
    }

    /**
     * 对一批瓦片数据进行到达感知分析
     *
     * @param deviceList
     * @param isPeriodic
     */
    private void judgeVBeacons(List<BleDevice> deviceList, boolean isPeriodic) {
        if (PatchProxy.isSupport(new Object[]{deviceList, new Byte(isPeriodic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1762779)) {
            PatchProxy.accessDispatch(new Object[]{deviceList, new Byte(isPeriodic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1762779);
            return;
        }
        List<VBeaconJudgeRecord> recordList = new ArrayList<>();

        // 针对发现的 vBeacon 数据进行分析
        for (DetectData detectData : getDetectDataList()) {

            /// 获得判定结果及唯一定位设备
            Pair<Integer, String> pair = judgeArrival(detectData, deviceList, isPeriodic);
            final int arriveResult = pair.first;
            final String sourcePoiDeviceId = pair.second;
            Logger2.debug("smartdevice->VBeaconJudgeTask", detectData.id + " vBeacon judge " + arriveResult);

            /// 记录并上传到达结果
            VBeaconJudgeRecord vBeaconJudgeRecord = new VBeaconJudgeRecord();
            vBeaconJudgeRecord.waybillId = detectData.id;
            vBeaconJudgeRecord.poiId = detectData.poiId;
            // Operate type is 1 or 2 when a trigger names this waybill, else -1, and a value other
            // than -1 forces the record to be reported.
            vBeaconJudgeRecord.operateType = getOperateType(detectData);
            vBeaconJudgeRecord.arriveShopState = arriveResult;
            // Screen and Bluetooth states are encoded as 1 for on and 2 for off.
            vBeaconJudgeRecord.brightScreen = SystemUtils.isScreenInteractive(MatrixBase.getAppContext()) ? 1 : 2;
            vBeaconJudgeRecord.appForeground = MatrixManager.getInstance().getConfig().getAppState();
            vBeaconJudgeRecord.bluetoothState = BleTracker.getInstance().isBluetoothEnabled() ? 1 : 2;
            vBeaconJudgeRecord.sourcePoiDeviceId = sourcePoiDeviceId;
            // Distance is -1 when no current location is known.
            vBeaconJudgeRecord.distance = distanceTo(detectData.lat, detectData.lng);
            vBeaconJudgeRecord.tagLocation();

            /// 储存分析结果，并在必要时触发事件通知
            int oldResult = getStorage().getVBeaconDetectResult(detectData.id);
            // Corrected time in whole seconds, shared by the stored times and the event payload.
            long curTime = (int) (TimeSync.getCorrectedTime() / 1000); //使用校准后的时间

            // 持久化对应的分析结果及分析时间
            getStorage().setVBeaconDetectResult(detectData.id, arriveResult);
            getStorage().setVBeaconDetectTime(detectData.id, curTime);
            // Both 1 and 2 count as valid and are kept separately, so a later -1 does not erase
            // the last valid result.
            if (arriveResult > 0) { // 检测到达时需单独持久化
                getStorage().setVBeaconDetectValidResult(detectData.id, arriveResult);
                getStorage().setVBeaconDetectValidTime(detectData.id, curTime);
            }

            // result changed or operate happened
            if (oldResult != arriveResult || vBeaconJudgeRecord.operateType != -1) {
                recordList.add(vBeaconJudgeRecord);

                // send arrive changed event
                final Map<String, Object> data = new HashMap<>();
                data.put("id", detectData.id);
                data.put("detectType", 2);
                data.put("detectTime", curTime);
                data.put("detectResult", arriveResult);
                MatrixAlgEvent event = new MatrixAlgEvent("arrivePoiChanged", data);
                WaybillIpcServer.getInstance().sendEvent(event);

                // first arrive event
                if (arriveResult == 1 && getStorage().getVBeaconFirstArriveTime(detectData.id) <= 0) {
                    // save first arrive time
                    getStorage().setVBeaconFirstArriveTime(detectData.id, curTime);

                    MatrixAlgEvent event1 = new MatrixAlgEvent("firstArrivePoi", data);
                    WaybillIpcServer.getInstance().sendEvent(event1);
                }
            }
        }

        // 上传结果
        if (recordList.size() > 0) {
            CollectReportService collectReport = LinkFacade.newProxy(CollectReportService.class);
            collectReport.reportVBeacon(recordList);
        }
    }

    /**
     * 获得本次蓝牙扫描块中所有有效的 vBeacon 数据。
     *
     * @param deviceList BLUETOOTH device
     * @return Beacon 匹配信息
     */
    private List<VBeaconInfo> fetchVBeaconInfos(List<BleDevice> deviceList) {
        if (PatchProxy.isSupport(new Object[]{deviceList}, this, changeQuickRedirect, 359857)) {
            return (List<VBeaconInfo>) PatchProxy.accessDispatch(new Object[]{deviceList}, this, changeQuickRedirect, 359857);
        }
        // Parsing needs the configured secret key to be exactly 32 characters; otherwise, or with
        // no devices, null is returned, which judgeArrival treats as invalid.
        String beaconKey = ConfigConstants.secretKey;
        if (deviceList == null || deviceList.size() == 0 || TextUtils.isEmpty(beaconKey) || beaconKey.length() != 32) {
            Logger2.debug("smartdevice->VBeaconJudgeTask", "beaconKey length " + (beaconKey == null ? 0 : beaconKey.length()));
            return null;
        }

        List<VBeaconInfo> beaconList = new ArrayList<>();
        for (BleDevice device : deviceList) {
            // Devices whose advertisement data does not parse as a vBeacon are dropped.
            VBeaconInfo beaconInfo = BeaconParser.parseVBeaconInfo(device.advData);
            if (beaconInfo != null) {
                beaconList.add(beaconInfo);
            }
        }
        return beaconList;
    }

    /**
     * 对指定 vBeacon 匹配信息与到达标记进行对比，生成到达结果及到达唯一标记
     *
     * @param detectData 待分析 vBeacon 数据
     * @param deviceList 待展开数据列表
     * @param isPeriodic 扫描属性
     * @return result-到达结果(无效、未到达、已到达)，sourcePoiDeviceId-到达数据
     */
    private Pair<Integer, String/*sourcePoiDeviceId*/> judgeArrival(DetectData detectData, List<BleDevice> deviceList, boolean isPeriodic) {
        if (PatchProxy.isSupport(new Object[]{detectData, deviceList, new Byte(isPeriodic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10187722)) {
            return (Pair<Integer, String>) PatchProxy.accessDispatch(new Object[]{detectData, deviceList, new Byte(isPeriodic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10187722);
        }

        // The device list is parsed again for each waybill, since this runs once per detect entry.
        List<VBeaconInfo> beaconList = fetchVBeaconInfos(deviceList);
        if (beaconList == null) {
            // An unusable key or empty scan gives -1 even for periodic scans.
            return new Pair<>(-1, "");
        }

        // match poi id
        for (int i = 0; i < beaconList.size(); i++) {
            VBeaconInfo info = beaconList.get(i);
            if (detectData.poiId == info.poiId) {
                return new Pair<>(1, info.sourcePoiDeviceId);
            }
        }

        // not matched: periodic scan means not arrived, otherwise invalid
        if (isPeriodic) {
            return new Pair<>(2, "");
        } else {
            return new Pair<>(-1, "");
        }
    }

    private int getOperateType(DetectData detectData) {
        if (PatchProxy.isSupport(new Object[]{detectData}, this, changeQuickRedirect, 14699655)) {
            return (int) PatchProxy.accessDispatch(new Object[]{detectData}, this, changeQuickRedirect, 14699655);
        }
        // Without filters no waybill can be named by a trigger, so -1.
        List<Trigger> filters = bleSession.filters;
        if (filters == null || filters.size() == 0) {
            return -1;
        }

        // 按触发器类型确定操作类型
        for (Trigger t : filters) {
            if (t instanceof ValueTrigger) {
                if (detectData.id == ((ValueTrigger) t).value) {
                    return 1;
                }
            } else if (t instanceof IdTrigger && detectData.id == ((IdTrigger) t).value) {
                return 2;
            }
        }

        return -1;
    }

    // 获得当前位置与目标点的距离
    private double distanceTo(double lat, double lng) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, 3190399)) {
            return (double) PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, 3190399);
        }
        // Planar distance from the current location to the waybill's coordinates.
        final Location location = MatrixManager.getInstance().getLocation();
        if (location == null) {
            return -1.0f;
        }
        return DistanceUtils.planarDistance(location.getLatitude(), location.getLongitude(), lat, lng);
    }
}
