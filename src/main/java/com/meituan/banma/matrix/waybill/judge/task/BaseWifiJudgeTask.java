/*
 * Runs one Wi-Fi arrival detection pass over the tracked waybills and turns the executor's
 * per-waybill verdicts into judge records, storage updates, IPC events, a bus event and a report.
 * The constructor fills detectDataList from loadDetectData(). startJudge() then hands the scan
 * results and that list to WifiExecutorManager, and its callback drives handleExecutorResults.
 * Each waybill with stored model status 0 and an executor result gets a record; the result is
 * compared with the cached one, persisted, and the record is collected when it differs or carries
 * a rider operation. Subclasses choose the task type (1 or 2, which selects the event names and
 * extra format), the storage, the data source and how collected records are reported.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.collect.wifi.WifiUtils;
import com.meituan.banma.matrix.utils.GeoUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.IotJudgeReporter;
import com.meituan.banma.matrix.waybill.WaybillIpcServer;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.banma.matrix.waybill.wifi.WifiExecutorManager;
import com.meituan.banma.matrix.waybill.wifi.executor.ExecutorResult;
import com.sankuai.meituan.banma.edgecalculation.entity.LocationSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseWifiJudgeTask extends JudgeTask {

    public int operateType;
    public long waybillId;
    public String wifiCollectFlag;
    public boolean hasScanResults;
    public List<ScanResult> scanResults;
    /**
     * Records that differ from the cached result or carry an operate type; handed to reportRecords
     * at the end of each pass.
     */
    public List<JudgeRecord> newRecords = new ArrayList<>();
    /**
     * Records whose waybillId-to-status pairs are posted as one waybillJudgeChanged event.
     */
    public List<JudgeRecord> changedRecords = new ArrayList<>();
    // set once the first batch of changed records has been posted
    public static boolean initDone = false;

    public BaseWifiJudgeTask(int operateType, long waybillId, List<ScanResult> scanResults) {
        // Passing null leaves detectDataList empty; the next line fills it from the subclass's
        // source, copying the elements into the task's own list.
        super(null);

        resetDetectData(loadDetectData());

        this.operateType = operateType;
        this.waybillId = waybillId;
        this.scanResults = scanResults;
        // Stored as the string "1" or "0" rather than a boolean.
        wifiCollectFlag = WifiUtils.isWifiScanAlwaysAvailable() ? "1" : "0";
        // False for both a null list and an empty one.
        hasScanResults = scanResults != null && !scanResults.isEmpty();
    }

    public abstract int getTaskType();

    public abstract List<DetectData> loadDetectData();

    public abstract WaybillStateStore getStorage();

    public abstract void reportRecords(List<JudgeRecord> records);

    public abstract void onRecordJudged(DetectData detectData, JudgeRecord record, boolean shouldPostChangeEvent);

    public void startJudge() {
        // The results only take effect when the manager invokes onResult, whose map is keyed by
        // the detect data id.
        WifiExecutorManager.getInstance().runDetection(getTaskType(), scanResults, detectDataList, new WifiExecutorManager.ExecutorCallback() {
            @Override
            public void onResult(Map<Long, ExecutorResult> results) {
                handleExecutorResults(results);
            }
        });
    }

    private void handleExecutorResults(Map<Long, ExecutorResult> results) {
        Iterator<DetectData> iterator = detectDataList.iterator();
        // Corrected time in whole seconds, truncated to int; every record and stored time in one
        // pass shares this value.
        int timeStamp = (int) (TimeSync.getCorrectedTime() / 1000);
        while (iterator.hasNext()) {
            DetectData detectData = iterator.next();
            ExecutorResult result = results.get(detectData.id);
            // Only waybills whose stored model status is 0 and that got an executor result are
            // judged here; all others go to onJudgeResult with that stored status.
            int modelEnterShopResult = getStorage().getWifiModelStatus(detectData.id);
            if (modelEnterShopResult == 0 && result != null) {
                JudgeRecord record = new JudgeRecord();
                record.setEnterShopStatus(result.result);
                // Only the waybill that triggered the task keeps the operate type; every other
                // waybill is marked -1.
                int newOperateType = detectData.id == waybillId ? operateType : -1;
                record.setOperateType(newOperateType);
                record.setWaybillId(detectData.id);
                record.setRiderId(getRiderId());
                record.setOperateTime(timeStamp);
                record.setSnapshots(result.snapshots);
                record.setPoiId(detectData.poiId);
                record.setExperimentId(getExperimentId(detectData.id));
                record.setEnvironmentType(1);
                String extra = buildExtra(result);
                record.setExtra(extra);
                // Read before the result is overwritten below; reading it afterwards would always
                // match the new result.
                int cachedJudgeResult = getStorage().getWifiDetectResult(detectData.id);
                boolean carServerDiff = true;
                boolean didCarServer = false;
                // carServerDiff is false only for an unchanged result without an operate type.
                // Example: cached 1, new 1, operate type -1 gives false; the same result on the
                // triggering waybill stays true.
                if (cachedJudgeResult == result.result) {
                    if (record.getOperateType() == -1) {
                        carServerDiff = false;
                    }
                }

                getStorage().setWifiDetectResult(detectData.id, result.result);
                getStorage().setWifiDetectTime(detectData.id, timeStamp);

                // Only positive results update the valid result and time; the first positive one,
                // when the stored valid result is still 0, also triggers the model-judge monitor
                // report.
                if (result.result > 0) {
                    int validResult = getStorage().getWifiDetectValidResult(detectData.id);
                    if (validResult == 0) {
                        reportIotModelJudge(detectData.id);
                    }
                    getStorage().setWifiDetectValidResult(detectData.id, result.result);
                    getStorage().setWifiDetectValidTime(detectData.id, timeStamp);
                }

                if (carServerDiff) {
                    newRecords.add(record);
                    IotJudgeReporter.reportJudge(getTaskType(), record.getOperateType(), 1, result.result);

                    // Task type 1 sends arrivePoiChanged and type 2 sends arriveUserChanged; any
                    // other type sends no IPC event.
                    Map<String, Object> data = new HashMap<>();
                    data.put("id", detectData.id);
                    data.put("detectType", 1);
                    data.put("detectTime", timeStamp);
                    data.put("detectResult", result.result);
                    if (1 == this.getTaskType()) {
                        MatrixAlgEvent algEvent = new MatrixAlgEvent("arrivePoiChanged", data);
                        WaybillIpcServer.getInstance().sendEvent(algEvent);
                    } else if (2 == this.getTaskType()) {
                        MatrixAlgEvent algEvent = new MatrixAlgEvent("arriveUserChanged", data);
                        WaybillIpcServer.getInstance().sendEvent(algEvent);
                    }

                    // A stored first-arrive time of 0 or less means no arrival yet, so only the
                    // first STATE_IN result stores the time, reports success and sends the
                    // first-arrive event.
                    if (result.result == ExecutorResult.STATE_IN) {
                        long firstArriveTime = getStorage().getWifiFirstArriveTime(detectData.id);
                        if (firstArriveTime <= 0) {
                            getStorage().setWifiFirstArriveTime(detectData.id, timeStamp);
                            reportIotJudgeSuccess(detectData);
                            if (1 == this.getTaskType()) {
                                MatrixAlgEvent algEvent = new MatrixAlgEvent("firstArrivePoi", data);
                                WaybillIpcServer.getInstance().sendEvent(algEvent);
                            } else if (2 == this.getTaskType()) {
                                MatrixAlgEvent algEvent = new MatrixAlgEvent("firstArriveUser", data);
                                WaybillIpcServer.getInstance().sendEvent(algEvent);
                            }
                        }
                    }
                    // Tells onRecordJudged whether this record went into newRecords.
                    didCarServer = true;
                }

                // Until the first post, every judged record is included; afterwards only status
                // changes or records with an operate type are.
                if (!initDone || cachedJudgeResult != record.getEnterShopStatus() || record.getOperateType() != -1) {
                    changedRecords.add(record);
                }

                // The change list grows only on a real transition, so repeated identical results
                // add nothing.
                if (cachedJudgeResult != record.getEnterShopStatus()) {
                    getStorage().appendWifiDetectChangeList(detectData.id, record.getEnterShopStatus(), timeStamp);
                }

                onRecordJudged(detectData, record, didCarServer);
            } else {
                onJudgeResult(detectData, modelEnterShopResult);
            }
        }
        // Keys are the waybill ids as strings; a repeated id keeps the status of its last record.
        if (null != changedRecords && changedRecords.size() > 0) {
            final Map<String, Object> data = new HashMap<>();
            for (JudgeRecord record : changedRecords) {
                data.put(String.valueOf(record.getWaybillId()), record.getEnterShopStatus());
            }
            MatrixEventBus.getInstance().post(new AlgEvent.DaBaiEvent("waybillJudgeChanged", data, getTaskType()));
            Logger2.debug("smartdevice->BaseWifiJudgeTask",
                    (initDone ? "" : "init process ") + " keyJudgeRecords post waybillJudgeChanged " + JsonUtils.toJson2(data));

            // initDone is static, so the first post in any task switches every later task in the
            // process to change-only mode.
            if (!initDone) {
                changedRecords.clear();
                initDone = true;
            }
        }

        // Called even with an empty list; both shown subclasses skip the request in that case.
        reportRecords(newRecords);
    }

    /**
     * Returns "" for a null result or no snapshots. Type 1 gives "hash,lat,lng" per snapshot with
     * three decimals, hash "-1" when snapshotExtras is null or too short, joined by ';' and
     * followed by '#' and the corrected time in milliseconds. Example: two snapshots and extras
     * ["a"] give "a,31.234,121.456;-1,31.235,121.457#" plus the time. Type 2 gives only the
     * coordinate pairs; other types give "".
     */
    public String buildExtra(ExecutorResult result) {
        if (result == null) {
            return "";
        }
        List<LocationSnapshot> snapshots = result.snapshots;
        List<String> snapshotHashes = result.snapshotExtras;
        if (snapshots == null || snapshots.size() == 0) {
            return "";
        }
        String extra = "";
        if (1 == this.getTaskType()) {
            List<String> snapshotString = new ArrayList<>();
            for (int i = 0; i < snapshots.size(); i++) {
                String itemString = snapshotHashes != null && (snapshotHashes.size() > i) ? snapshotHashes.get(i) : "-1";
                String snapshotStr = String.format("%s,%.3f,%.3f", itemString, snapshots.get(i).getLatitude(), snapshots.get(i).getLongitude());
                snapshotString.add(snapshotStr);
            }
            extra = TextUtils.join(";", snapshotString);
            extra += "#" + TimeSync.getCorrectedTime();
        } else if (2 == this.getTaskType()) {
            extra = buildSnapshotString(snapshots);
        }
        return extra;
    }

    /**
     * Formats each snapshot as "lat,lng" with three decimals and joins them with ';'; null or
     * empty input gives "".
     */
    public String buildSnapshotString(List<LocationSnapshot> snapshots) {
        if (snapshots == null || snapshots.size() == 0) {
            return "";
        }
        List<String> snapshotString = new ArrayList<>();
        for (LocationSnapshot snapshot : snapshots) {
            String s = String.format("%.3f,%.3f", snapshot.getLatitude(), snapshot.getLongitude());
            snapshotString.add(s);
        }
        return TextUtils.join(";", snapshotString);
    }

    /**
     * Sends nothing while the judge monitor switch is off.
     */
    public void reportIotModelJudge(long waybillId) {
        if (!IotConfigModel.getInstance().isJudgeMonitorOn()) {
            return;
        }
        ArrayMap<String, Object> extraMap = new ArrayMap<>();
        extraMap.put("dataSource", 1);
        extraMap.put("type", this.getTaskType());
        extraMap.put("waybillId", String.valueOf(waybillId));
        Monitor.report("iotModelJudge", extraMap, 1);
    }

    public void reportIotJudgeSuccess(DetectData detectData) {
        if (!IotConfigModel.getInstance().isJudgeMonitorOn()) {
            return;
        }

        ArrayMap<String, Object> extraMap = new ArrayMap<>();
        extraMap.put("dataSource", 1);
        extraMap.put("type", this.getTaskType());
        extraMap.put("waybillId", String.valueOf(detectData.id));


        // -1 marks a missing current location. Otherwise it is the haversine distance between the
        // detect point and the current location.
        double distance;
        Location location = MatrixManager.getInstance().getLocation();
        if (location == null) {
            distance = -1;
        } else {
            distance = GeoUtils.haversineDistance(detectData.lat, detectData.lng, location.getLatitude(), location.getLongitude());
        }
        extraMap.put("distance", distance);
        // The bucket is the smallest of 10, 20, 50 or 100 that the distance does not exceed, or
        // 200 beyond 100. Example: 35 goes to 50.
        if (distance == -1) {
            extraMap.put("distanceBucket", -1);
        } else if (distance <= 10) {
            extraMap.put("distanceBucket", 10);
        } else if (distance <= 20) {
            extraMap.put("distanceBucket", 20);
        } else if (distance <= 50) {
            extraMap.put("distanceBucket", 50);
        } else if (distance <= 100) {
            extraMap.put("distanceBucket", 100);
        } else {
            extraMap.put("distanceBucket", 200);
        }

        extraMap.put("detectTime", String.valueOf(TimeSync.getCorrectedTime()));
        Monitor.report("iotModelJudgeSuccess", extraMap, 1);
    }

    /**
     * Called for waybills skipped by the judge loop; the default does nothing.
     */
    public void onJudgeResult(DetectData detectData, int judgeResult) {
    }
}
