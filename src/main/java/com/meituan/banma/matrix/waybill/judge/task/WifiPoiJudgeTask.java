/*
 * Poi arrival variant of the Wi-Fi judge. It uses task type 1, so the base class sends
 * arrivePoiChanged and firstArrivePoi events and builds the hash-plus-coordinates extra. It reads
 * the poi detect list and poi storage, and sends collected records unchanged through
 * ReportService.reportWifiJudge.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.request.ReportService;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;

import java.util.List;

public class WifiPoiJudgeTask extends BaseWifiJudgeTask {

    public WifiPoiJudgeTask(int operateType, long waybillId, List<ScanResult> scanResults) {
        super(operateType, waybillId, scanResults);
    }

    @Override
    public int getTaskType() {
        return 1;
    }

    @Override
    public List<DetectData> loadDetectData() {
        return ArriveDetectManager.getInstance().getPoiDetectListValue();
    }

    @Override
    public WaybillStateStore getStorage() {
        return IotStorageManager.getPoiStorage();
    }

    @Override
    public String getExperimentId(long waybillId) {
        // Looked up per waybill in poi storage instead of using the base default "-1".
        return getStorage().getWifiExperimentId(waybillId);
    }

    @Override
    public void onRecordJudged(DetectData detectData, JudgeRecord record, boolean shouldPostChangeEvent) {
    }

    @Override
    public void reportRecords(List<JudgeRecord> records) {
        // No request is made when a pass collected no records.
        if (!records.isEmpty()) {
            ReportService reportService = LinkFacade.newProxy(ReportService.class);
            reportService.reportWifiJudge(records);
        }
    }

    @Override
    public void onJudgeResult(DetectData detectData, int cachedJudgeResult) {
        super.onJudgeResult(detectData, cachedJudgeResult);
    }
}
