/*
 * Base task that runs a Wi-Fi detection over a set of waybills and turns each per-waybill executor
 * result into a JudgeRecord. The constructor loads detection data through the subclass and stores
 * the operation context. startDetection hands the snapshot type, scan list and detection data to
 * the Wi-Fi executor manager, whose callback feeds processResults. processResults builds a record
 * per matching waybill, keeps only new or operation-bearing ones, and passes the accumulated list
 * to the subclass. Subclasses supply storage, data loading, status, snapshot type, record handling
 * and submission.
 */
package com.meituan.banma.matrix.waybill.drainage;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.judge.task.JudgeTask;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.banma.matrix.waybill.wifi.WifiExecutorManager;
import com.meituan.banma.matrix.waybill.wifi.executor.ExecutorResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.banma.edgecalculation.entity.LocationSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class WaybillDrainageTask extends JudgeTask {
    /**
     * Patch hook shared by the class: when PatchProxy reports support for a method's id, that
     * method forwards its arguments to the patch and skips its own body, so the code below runs
     * only when no patch is installed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Records accepted for upload; created once in the constructor and never cleared here, so each
     * processResults call adds to it and submitRecords receives every record kept so far by this
     * task.
     */
    public List<JudgeRecord> records;
    public List<ScanResult> scanResults;
    /**
     * A record carrying -1 instead of this value is treated as not belonging to the current
     * operation when deciding whether to upload.
     */
    public int operateType;

    /**
     * 本次操作对应的运单编号，只有该运单的记录带有 operateType
     */
    public long targetWaybillId;

    private void processResults(final Map<Long, ExecutorResult> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5442647)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5442647);
            return;
        }
        // Walks the detection data held by the parent task; waybills absent from the executor's
        // map produce no record.
        Iterator<DetectData> iterator = detectDataList.iterator();
        long nowTime = TimeSync.getCorrectedTime();
        // Operate time is kept in whole seconds, e.g. a corrected time of 123456789 ms becomes
        // 123456.
        int operateTime = (int) (nowTime / 1000L);

        while (iterator.hasNext()) {
            DetectData detectData = iterator.next();
            ExecutorResult result = map.get(detectData.id);
            if (result != null) {
                // Only waybills whose status is 0 are recorded; any other status skips the waybill
                // without storing, handling or adding anything for it.
                if (getStatus(detectData.id) != 0) {
                    continue;
                }
                JudgeRecord record = new JudgeRecord();
                record.setEnterShopStatus(result.result);
                record.setOperateType(detectData.id == targetWaybillId ? operateType : -1);
                record.setWaybillId(detectData.id);
                record.setRiderId(getRiderId());
                record.setOperateTime(operateTime);
                record.setSnapshots(result.snapshots);
                record.setPoiId(detectData.poiId);
                record.setExperimentId(getExperimentId(detectData.id));
                record.setEnvironmentType(2);
                record.setExtra(serializeResult(result));

                // 结果未变化且不是本次操作的运单时不再记录
                boolean uploadResult = getStorage().getWifiDrainageDetectResult(detectData.id) == record.getEnterShopStatus() && record.getOperateType() == -1 ? false : true;

                // A record is dropped only when the stored result equals the new one and its
                // operate type is -1; e.g. stored 1, new 1, type -1 gives false, while stored 1,
                // new 0 or any type other than -1 gives true. Kept results overwrite the stored
                // value, so later passes compare against them.
                if (uploadResult) {
                    getStorage().setWifiDrainageDetectResult(detectData.id, result.result);
                    records.add(record);
                }
                // handleRecord runs for every recorded waybill, kept or not, with the upload
                // decision so the subclass can tell the two apart.
                handleRecord(detectData, record, uploadResult);
            }
        }

        // Submission happens once per callback, after the loop, and also when this pass added no
        // record.
        submitRecords(records);
    }

    /**
     * scanResults is the Wi-Fi scan used for detection.
     */
    public WaybillDrainageTask(int operateType, long targetWaybillId, List<ScanResult> scanResults) {
        // The parent receives null; detection data is supplied below through resetDetectData
        // instead.
        super(null);
        Object[] objArr = {Integer.valueOf(operateType), Long.valueOf(targetWaybillId), scanResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3452854)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3452854);
            return;
        }
        this.records = new ArrayList<>();
        // loadDetectData runs before operateType, targetWaybillId and scanResults are assigned, so
        // a subclass implementation reading them sees 0, 0 and null; subclass field initializers
        // have not run yet either.
        resetDetectData(loadDetectData());
        this.operateType = operateType;
        this.targetWaybillId = targetWaybillId;
        this.scanResults = scanResults;
    }

    public abstract WaybillStateStore getStorage();

    public abstract List<DetectData> loadDetectData();

    public abstract void handleRecord(DetectData detectData, JudgeRecord record, boolean uploadResult);

    public abstract void submitRecords(List<JudgeRecord> records);

    public abstract int getSnapshotType();

    public abstract int getStatus(long waybillId);

    public void startDetection() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16742312)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16742312);
        } else {
            // Results come back through the callback as a map keyed by waybill id, matching
            // DetectData.id, and are routed into processResults.
            WifiExecutorManager.getInstance().runRedirectDetection(getSnapshotType(), this.scanResults, detectDataList, new WifiExecutorManager.ExecutorCallback() {

                @Override
                public void onResult(Map<Long, ExecutorResult> map) {
                    processResults(map);
                }
            });
        }
    }

    public String serializeResult(ExecutorResult executorResult) {
        Object[] objArr = {executorResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9818421)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9818421);
        }

        // A null result, a null or empty snapshot list, or a snapshot type other than 1 or 2 each
        // serialize to an empty string.
        if (executorResult == null) {
            return "";
        }

        List<LocationSnapshot> snapshots = executorResult.snapshots;
        List<String> snapshotExtras = executorResult.snapshotExtras;

        if (snapshots != null && snapshots.size() != 0) {
            if (1 == getSnapshotType()) {
                List<String> itemList = new ArrayList<>();
                for (int i = 0; i < snapshots.size(); i++) {
                    // Type 1 pairs each snapshot with the extra at the same index, using -1 when
                    // the extras list is null or shorter; e.g. two snapshots with extras ["15"]
                    // give "15,31.235,121.457;-1,31.240,121.460".
                    String discoverTime = snapshotExtras != null && snapshotExtras.size() > i ? snapshotExtras.get(i) : "-1";
                    double latitude = snapshots.get(i).getLatitude();
                    double longitude = snapshots.get(i).getLongitude();
                    // %.3f rounds each coordinate to three decimals, so 31.23456 is written as
                    // 31.235.
                    itemList.add(String.format("%s,%.3f,%.3f", discoverTime, latitude, longitude));
                }
                return TextUtils.join(";", itemList);
            } else if (2 == getSnapshotType()) {
                return serializeSnapshots(snapshots);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Writes snapshots as latitude,longitude pairs rounded to three decimals and joined by
     * semicolons, e.g. "31.235,121.457;31.240,121.460"; null or empty input gives an empty string.
     */
    public String serializeSnapshots(List<LocationSnapshot> snapshots) {
        Object[] objArr = {snapshots};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10323869)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10323869);
        } else if (snapshots == null || snapshots.size() == 0) {
            return "";
        } else {
            List<String> items = new ArrayList<>();
            for (LocationSnapshot snapshot : snapshots) {
                items.add(String.format("%.3f,%.3f", Double.valueOf(snapshot.getLatitude()), Double.valueOf(snapshot.getLongitude())));
            }
            return TextUtils.join(";", items);
        }
    }
}
