/*
 * POI variant of WaybillDrainageTask. It supplies POI storage, the POI detect list, snapshot type
 * 1 and the per-waybill experiment id. Unlike the delivery variant, it reports JudgeRecord objects
 * directly, with no conversion and no isolate flag.
 */
package com.meituan.banma.matrix.waybill.drainage;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.request.ReportService;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;

import java.util.List;

public class WifiDrainageHandler extends WaybillDrainageTask {
    public WifiDrainageHandler(int operateType, long waybillId, List<ScanResult> scanResults) {
        super(operateType, waybillId, scanResults);
    }

    @Override
    public WaybillStateStore getStorage() {
        return IotStorageManager.getPoiStorage();
    }

    @Override
    public List<DetectData> loadDetectData() {
        return ArriveDetectManager.getInstance().getPoiDetectListValue();
    }

    /**
     * Left empty, so this variant does no per-record handling.
     */
    @Override
    public void handleRecord(DetectData detectData, JudgeRecord judgeRecord, boolean isEnter) {
    }

    @Override
    public int getStatus(long waybillId) {
        // Reads through getStorage, meaning POI storage, where DrainageModelHandler sets the
        // status to 0 once the POI model is stored.
        return getStorage().getDrainageWifiModelStatus(waybillId);
    }

    @Override
    public int getSnapshotType() {
        return 1;
    }

    @Override
    public String getExperimentId(long waybillId) {
        return IotStorageManager.getPoiStorage().getWifiDrainageExperimentId(waybillId);
    }

    /**
     * 上报WiFi分流判定记录。
     */
    @Override
    public void submitRecords(List<JudgeRecord> judgeRecords) {
        // Empty batches are not reported.
        if (judgeRecords.isEmpty()) {
            return;
        }
        LinkFacade.newProxy(ReportService.class).reportDrainageWifiJudge(judgeRecords);
    }
}
