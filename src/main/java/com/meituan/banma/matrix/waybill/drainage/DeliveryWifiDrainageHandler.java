/*
 * Delivery-point variant of WaybillDrainageTask. It supplies user storage, the user detect list,
 * snapshot type 2 and the per-waybill experiment id. submitRecords turns each finished JudgeRecord
 * into a DeliveryJudgeReportBean, adds the isolate flag read from user storage, and sends the
 * batch through a ReportService proxy.
 */
package com.meituan.banma.matrix.waybill.drainage;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.data.DeliveryJudgeReportBean;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.request.ReportService;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送点圈围栏WiFi分流
 */
public class DeliveryWifiDrainageHandler extends WaybillDrainageTask {
    public DeliveryWifiDrainageHandler(int operateType, long waybillId, List<ScanResult> scanResults) {
        super(operateType, waybillId, scanResults);
    }

    @Override
    public WaybillStateStore getStorage() {
        return IotStorageManager.getUserStorage();
    }

    @Override
    public List<DetectData> loadDetectData() {
        return ArriveDetectManager.getInstance().getUserDetectListValue();
    }

    /**
     * Left empty, so this variant does no per-record handling.
     */
    @Override
    public void handleRecord(DetectData detectData, JudgeRecord judgeRecord, boolean isEnter) {
    }

    @Override
    public int getStatus(long waybillId) {
        // Reads the status that DrainageModelHandler sets to 0 once the destination WiFi model is
        // stored in user storage.
        return IotStorageManager.getUserStorage().getDrainageWifiModelStatus(waybillId);
    }

    @Override
    public int getSnapshotType() {
        // Type 2 separates these snapshots from WifiDrainageHandler's type 1.
        return 2;
    }

    @Override
    public String getExperimentId(long waybillId) {
        return IotStorageManager.getUserStorage().getWifiDrainageExperimentId(waybillId);
    }

    /**
     * 上报基于配送点圈围栏的分流信息。
     */
    @Override
    public void submitRecords(List<JudgeRecord> judgeRecords) {
        // Empty batches are not reported.
        if (judgeRecords.isEmpty()) {
            return;
        }
        List<DeliveryJudgeReportBean> records = new ArrayList<>();
        for (JudgeRecord record : judgeRecords) {
            DeliveryJudgeReportBean report = new DeliveryJudgeReportBean();
            report.waybillId = record.getWaybillId();
            report.arriveDestination = record.getEnterShopStatus();
            report.collectTimestamp = record.getOperateTime();
            // judgeDetail holds the snapshots serialized by the inherited helper.
            report.judgeDetail = serializeSnapshots(record.getSnapshots());
            report.operateType = record.getOperateType();
            // The isolate flag is looked up per waybill at report time; DrainageModelHandler
            // stores it only for the destination model.
            report.isolate = IotStorageManager.getUserStorage().getWifiIsolate(record.getWaybillId());
            report.experimentId = record.getExperimentId();
            report.environmentType = record.getEnvironmentType();
            records.add(report);
        }
        LinkFacade.newProxy(ReportService.class).reportDrainageDeliveryWifiJudge(records);
    }
}
