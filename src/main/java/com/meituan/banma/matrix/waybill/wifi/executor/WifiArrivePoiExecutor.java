/*
 * Judges whether a Wi-Fi scan matches the shop-side Wi-Fi model of a waybill's POIs. The
 * constructor loads the normal or drainage POI model from storage, and prepare checks it and
 * caches its shop vectors. execute hashes each scanned BSSID into a map, which judge scores
 * against every shop vector through EdgeCalculator. prepare must run before execute, since judge
 * iterates shopVectors.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.utils.Md5Utils;
import com.meituan.banma.matrix.waybill.exception.WaybillBusinessException;
import com.meituan.banma.matrix.waybill.exception.WaybillDataException;
import com.meituan.banma.matrix.waybill.exception.WaybillException;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.matrix.waybill.wifi.entity.ShopVector;
import com.meituan.banma.matrix.waybill.wifi.loader.PoiWifiModel;
import com.sankuai.meituan.banma.edgecalculation.EdgeCalculator;
import com.sankuai.meituan.banma.edgecalculation.entity.LocationSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POI重合度判定计算器
 */
public class WifiArrivePoiExecutor extends WifiExecutor {

    public List<ShopVector> shopVectors;
    public PoiWifiModel model;
    public long waybillId;
    public boolean isDrainage;


    public WifiArrivePoiExecutor(long waybillId) {
        this.waybillId = waybillId;
        this.model = new PoiWifiModel(IotStorageManager.getPoiStorage().getWifiModel(waybillId));
    }

    public WifiArrivePoiExecutor(long waybillId, boolean isDrainage) {
        this.waybillId = waybillId;
        this.isDrainage = isDrainage;
        if (!isDrainage) {
            this.model = new PoiWifiModel(IotStorageManager.getPoiStorage().getWifiModel(waybillId));
        } else {
            this.model = new PoiWifiModel(IotStorageManager.getPoiStorage().getWifiDrainageModel(waybillId));
        }
    }

    @Override
    public void prepare() throws WaybillException {
        if (!model.isValid()) {
            // An unavailable model is a data error and any other invalid model a business error,
            // so callers can tell missing data from a model that is not ready yet.
            if (model.isUnavailable()) {
                throw new WaybillDataException("model is empty" + model.toString());
            } else {
                throw new WaybillBusinessException("model is not ready" + model.toString());
            }
        }
        shopVectors = model.getShopVectors();

    }


    @Override
    public ExecutorResult execute(List<ScanResult> input) throws WaybillException {
        Map<String, Long> bssidToLevelMap = new HashMap<>();
        for (ScanResult result : input) {
            // Uses the same keying as WifiScanConverter.toBssidMap: the lowercased BSSID passed
            // through Md5Utils.md5Hex, mapped to the signal level. A repeated BSSID keeps the last
            // level.
            bssidToLevelMap.put(Md5Utils.md5Hex(result.BSSID.toLowerCase()), (long) result.level);
        }
        return judge(bssidToLevelMap);
    }

    public ExecutorResult judge(Map<String, Long> bssidMap) {
        ExecutorResult result = new ExecutorResult();
        result.snapshots = new ArrayList<>();
        result.snapshotExtras = new ArrayList<>();
        result.result = ExecutorResult.STATE_OUT;

        for (ShopVector vector : shopVectors) {
            LocationSnapshot snapshot = EdgeCalculator.calculate(vector.wifiInfo, bssidMap, vector.similarityThreshold, vector.defaultIdf);
            result.snapshots.add(snapshot);
            // Appended alongside each snapshot, so index i of snapshotExtras names the POI of
            // snapshot i.
            result.snapshotExtras.add(vector.poiId);
            // Any matching shop sets STATE_IN; with no shop vectors, the result stays STATE_OUT.
            if (snapshot.getState() == 1) {
                result.result = ExecutorResult.STATE_IN;
            }
        }
        Logger2.debug("smartdevice->WifiArrivePoiExecutor",
                (isDrainage ? "drainage " : "") + "waybillId: " + waybillId + "判定结果：" + result);
        return result;
    }

    @Override
    public void release() {

    }
}
