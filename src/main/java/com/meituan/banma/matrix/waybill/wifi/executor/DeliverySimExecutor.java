/*
 * Judges whether a Wi-Fi scan places the courier inside the delivery destination fence for one
 * waybill. The constructor picks the stored normal or drainage model. prepare loads cached Wi-Fi
 * entries (normal mode only) and parses the model into per-POI vectors and a MAC-to-weight table.
 * execute hashes the scan into a BSSID map and runs judge, which scores each POI vector through
 * EdgeCalculator, then adds an overlap check against the cached entries and reports STATE_IN if
 * any check passes.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.waybill.exception.WaybillBusinessException;
import com.meituan.banma.matrix.waybill.exception.WaybillDataException;
import com.meituan.banma.matrix.waybill.exception.WaybillException;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.matrix.waybill.wifi.entity.PoiEntity;
import com.meituan.banma.matrix.waybill.wifi.entity.WifiEntity;
import com.meituan.banma.matrix.waybill.wifi.loader.DestinationWifiModel;
import com.meituan.banma.matrix.waybill.wifi.loader.base.WifiModel;
import com.meituan.banma.matrix.waybill.wifi.executor.WifiScanConverter;
import com.sankuai.meituan.banma.edgecalculation.EdgeCalculator;
import com.sankuai.meituan.banma.edgecalculation.entity.LocationSnapshot;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiIndexWeight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 配送相似度、重合度判定计算器
 */
public class DeliverySimExecutor extends WifiExecutor {

    /**
     * Filled by loadModel, with each POI mapped to its parsed index-to-weight vector; judge
     * produces one snapshot per entry.
     */
    public Map<PoiEntity, Map<Long, Double>> poiVectors = new HashMap<>();
    public Map<String, WifiIndexWeight> wifiEntities = new HashMap<>();
    public WifiModel model;
    public long waybillId;
    /**
     * Entries split from the stored user Wi-Fi string. It stays empty in drainage mode or when
     * nothing usable is stored.
     */
    public Set<String> cachedMacs = new HashSet<>();
    public boolean isDrainage;  // 是否是分流模型


    public DeliverySimExecutor(long waybillId) {
        this.waybillId = waybillId;
        model = new DestinationWifiModel(waybillId, IotStorageManager.getUserStorage().getWifiModel(waybillId));
    }

    public DeliverySimExecutor(long waybillId, boolean isDrainage) {
        this.waybillId = waybillId;
        this.isDrainage = isDrainage;
        if (!isDrainage) {
            model = new DestinationWifiModel(waybillId, IotStorageManager.getUserStorage().getWifiModel(waybillId));
        } else {
            model = new DestinationWifiModel(waybillId, IotStorageManager.getUserStorage().getWifiDrainageModel(waybillId));
        }
    }

    private void loadModel() throws WaybillException {
        // Each failure here throws, and prepare swallows the exception when cachedMacs is
        // non-empty.
        if (!model.isValid()) {
            throw new WaybillBusinessException("model is not ready" + model.toString());
        }
        if (model.size() <= 0) {
            throw new WaybillBusinessException("model is not ready" + model.toString());
        }
        List<PoiEntity> poiEntities = model.getPoiEntities();
        if (poiEntities == null || poiEntities.isEmpty()) {
            throw new WaybillDataException("data is Not In Model" + model.toString());
        }
        for (PoiEntity poiEntity : poiEntities) {
            Map<Long, Double> wifiVector = WifiScanConverter.parseVector(poiEntity.getVector());
            poiVectors.put(poiEntity, wifiVector);
        }
        List<WifiEntity> wifiEntities = model.getWifiEntities();
        for (WifiEntity wifiEntity : wifiEntities) {
            // Pairs each model MAC with its index and idf, for EdgeCalculator.calculate in judge.
            WifiIndexWeight weight = new WifiIndexWeight(wifiEntity.getIndex(), wifiEntity.getIdf());
            this.wifiEntities.put(wifiEntity.getMac(), weight);
        }
    }

    @Override
    public void prepare() throws WaybillException {
        if (!isDrainage) {// 获取坐标缓存Wi-Fi
            String testMacs = IotStorageManager.getUserStorage().getUserWifi(waybillId);
            if (!TextUtils.isEmpty(testMacs) && !TextUtils.equals(testMacs, "-1")) {
                // TextUtils.split treats its pattern as a regex, so the bar is escaped; for
                // example, "a|b|c" yields three entries. A stored "-1" is skipped.
                cachedMacs = new HashSet<>(Arrays.asList(TextUtils.split(testMacs, "\\|")));
            }
        }
        try {
            loadModel();
        } catch (Exception e) {
            if (cachedMacs.isEmpty()) {
                throw e;
            }
        }
    }

    @Override
    public ExecutorResult execute(List<ScanResult> input) throws WaybillException {
        Map<String, Long> bssidMap = WifiScanConverter.toBssidMap(input);
        return judge(bssidMap);
    }

    public ExecutorResult judge(Map<String, Long> bssidMap) {
        ExecutorResult result = new ExecutorResult();
        result.snapshots = new ArrayList<>();
        result.result = ExecutorResult.STATE_OUT;

        for (Map.Entry<PoiEntity, Map<Long, Double>> entry : poiVectors.entrySet()) {
            PoiEntity poiEntity = entry.getKey();
            Map<Long, Double> wifiVector = entry.getValue();

            LocationSnapshot snapshot = EdgeCalculator.calculate(wifiEntities, wifiVector, bssidMap, poiEntity.getThreshold(), poiEntity.getIntersectRatio());
            result.snapshots.add(snapshot);
            // One POI inside the fence is enough, and later POIs never reset the result to
            // STATE_OUT.
            if (snapshot.getState() == 1) {
                result.result = ExecutorResult.STATE_IN;
            }
        }
        // 配送补充缓存Wi-Fi重合度验证
        if (!cachedMacs.isEmpty()) {
            // The scan's keys are hashed BSSIDs from WifiScanConverter.toBssidMap, so cached
            // entries only match when stored in that same form.
            LocationSnapshot snapshot = EdgeCalculator.calculateOverlap(bssidMap.keySet(), cachedMacs);
            if (snapshot.getState() == 1 && result.result != ExecutorResult.STATE_IN) {
                result.result = ExecutorResult.STATE_IN;
            }
            // 添加到结果中
            result.snapshots.add(snapshot);
        }
        Logger2.debug("smartdevice->DeliverySimExecutor",
                (isDrainage ? "drainage " : "") + "waybillId: " + waybillId + "判定结果：" + result);
        return result;
    }

    @Override
    public void release() {

    }
}
