/*
 * User-destination variant of the Wi-Fi judge. It uses task type 2, so the base class sends
 * arriveUserChanged and firstArriveUser events and builds coordinate-only extras. It reads the
 * user detect list and user storage. Collected records are converted to DeliveryJudgeReportBean
 * objects, with separate Wi-Fi and model judge states taken from their snapshots, and sent in one
 * reportDeliveryWifiJudge call.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.data.DeliveryJudgeReportBean;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.request.ReportService;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.sankuai.meituan.banma.edgecalculation.entity.LocationSnapshot;

import java.util.ArrayList;
import java.util.List;

public class WifiUserJudgeTask extends BaseWifiJudgeTask {

    /**
     * sendId becomes the base waybillId, so the operate type sticks to the record whose detect id
     * equals it.
     */
    public WifiUserJudgeTask(int operateType, long sendId, List<ScanResult> scanResults) {
        super(operateType, sendId, scanResults);
    }

    @Override
    public int getTaskType() {
        return 2;
    }

    @Override
    public List<DetectData> loadDetectData() {
        return ArriveDetectManager.getInstance().getUserDetectListValue();
    }

    @Override
    public WaybillStateStore getStorage() {
        return IotStorageManager.getUserStorage();
    }

    @Override
    public String getExperimentId(long waybillId) {
        return IotStorageManager.getUserStorage().getWifiExperimentId(waybillId);
    }

    @Override
    public void onRecordJudged(DetectData detectData, JudgeRecord record, boolean shouldPostChangeEvent) {
    }

    @Override
    public void reportRecords(List<JudgeRecord> records) {
        if (!records.isEmpty()) {
            List<DeliveryJudgeReportBean> deliveryJudgeReportBeanList = new ArrayList<>();
            for (JudgeRecord record : records) {
                DeliveryJudgeReportBean bean = new DeliveryJudgeReportBean();
                bean.waybillId = record.getWaybillId();
                bean.arriveDestination = record.getEnterShopStatus();
                bean.collectTimestamp = record.getOperateTime();
                // judgeDetail holds only "lat,lng" pairs, even though the record's extra was built
                // from the same snapshots.
                bean.judgeDetail = buildSnapshotString(record.getSnapshots());
                bean.operateType = record.getOperateType();
                // Read from storage per waybill; fillReportBean may overwrite it with -1.
                bean.isolate = IotStorageManager.getUserStorage().getWifiIsolate(record.getWaybillId());
                bean.experimentId = record.getExperimentId();
                bean.environmentType = record.getEnvironmentType();
                fillReportBean(bean, record);
                deliveryJudgeReportBeanList.add(bean);
            }
            ReportService reportService = LinkFacade.newProxy(ReportService.class);
            reportService.reportDeliveryWifiJudge(deliveryJudgeReportBeanList);
        }
    }

    /**
     * Without snapshots, both judge states copy the record's enter-shop status. Otherwise
     * snapshots of type 1 give the Wi-Fi state and similarity, and all other types give the model
     * state.
     */
    private void fillReportBean(DeliveryJudgeReportBean bean, JudgeRecord record) {
        if (record.getSnapshots() == null) {
            bean.modelJudgeState = record.getEnterShopStatus();
            bean.wifiJudgeState = record.getEnterShopStatus();
        } else {
            LocationSnapshot modelSnapshot = null;
            LocationSnapshot wifiSnapshot = null;
            // For type 1 the last one wins. Example: [type 0 state 0, type 1 state 1, type 0 state
            // 1] selects the second as Wi-Fi and the third as model.
            for (LocationSnapshot o : record.getSnapshots()) {
                if (o.getType() == 1) {
                    wifiSnapshot = o;
                } else {
                    // prefer the first snapshot, overridden by one judged as arrived
                    if (modelSnapshot == null) {
                        modelSnapshot = o;
                    }
                    if (o.getJudgeState() == 1) {
                        modelSnapshot = o;
                    }
                }
            }
            // -3 marks a side with no snapshot; a missing model snapshot also forces isolate to
            // -1.
            if (wifiSnapshot == null) {
                bean.wifiJudgeState = -3;
            } else {
                bean.wifiJudgeState = wifiSnapshot.getJudgeState();
                bean.wifiSimilarity = wifiSnapshot.getSimilarity();
            }
            if (modelSnapshot == null) {
                bean.modelJudgeState = -3;
                bean.isolate = -1;
            } else {
                bean.modelJudgeState = modelSnapshot.getJudgeState();
            }
        }
    }

    @Override
    public void onJudgeResult(DetectData detectData, int result) {
        super.onJudgeResult(detectData, result);
    }
}
