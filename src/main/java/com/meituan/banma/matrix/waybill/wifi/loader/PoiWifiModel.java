/*
 * Parses a model string of one or more shop records into ShopVector objects. Each holds a poi id,
 * a default idf, a similarity threshold and a map from BSSID to a WifiPair of two numbers. Parsing
 * runs once in the constructor; a failure stops it, keeps the shops already finished, and is
 * reported at most once per distinct string while judge monitoring is on. The string "-1" marks
 * the model unavailable and yields no shops. The entity getters and size come from
 * DefaultWifiModel.
 */
package com.meituan.banma.matrix.waybill.wifi.loader;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.wifi.entity.ShopVector;
import com.meituan.banma.matrix.waybill.wifi.loader.base.DefaultWifiModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PoiWifiModel extends DefaultWifiModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances and separate from the set in DestinationWifiModel, so one string may
     * be reported once by each class.
     */
    public static final Set<String> reportedModels = new HashSet<>();
    public List<ShopVector> shopVectors;
    public boolean unavailable;

    public PoiWifiModel(String model) {
        Object[] objArr = new Object[1];
        objArr[0] = model;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6764495)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6764495);
            return;
        }
        // Created before parsing so getShopVectors never returns null, even after a failure.
        this.shopVectors = new ArrayList();
        this.unavailable = false;
        // True only when the model is exactly "-1"; a null or empty model leaves it false.
        this.unavailable = !TextUtils.isEmpty(model) && TextUtils.equals(model, "-1");
        try {
            parseShopVectors(model);
        } catch (Throwable e) {
            // Report each unparsable model only once
            if (IotConfigModel.getInstance().isJudgeMonitorOn() && !reportedModels.contains(model)) {
                Map<String, Object> customInfo = new HashMap();
                customInfo.put("model", model);
                customInfo.put("modelType", "IOT_POI_WIFI_MODEL");
                Monitor.report("iotModelParseError", customInfo, 1);
                reportedModels.add(model);
            }
        }
    }

    private void parseShopVectors(String model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 4700506)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 4700506);
        } else if (!TextUtils.isEmpty(model) && !TextUtils.equals(model, "-1")) {
            // Shops separated by "----", each as poiId#wifis#defaultIdf#similarityThreshold
            for (String vectorFromText : model.split("----")) {
                ShopVector vector = new ShopVector();
                String[] shopInfo = vectorFromText.split("#");
                vector.poiId = shopInfo[0];
                vector.defaultIdf = Double.parseDouble(shopInfo[2]);
                vector.similarityThreshold = Double.parseDouble(shopInfo[3]);
                vector.wifiInfo = new HashMap();
                // A repeated BSSID within one shop replaces the earlier pair.
                for (String info : shopInfo[1].split(",")) {
                    String[] bssidInfo = info.split("_");
                    WifiPair wifiPairData = new WifiPair(Double.parseDouble(bssidInfo[1]),
                            Double.parseDouble(bssidInfo[2]));
                    vector.wifiInfo.put(bssidInfo[0], wifiPairData);
                }
                // A shop is added only after all its fields parse, so a failing shop is never
                // half-stored; shops before it stay.
                this.shopVectors.add(vector);
            }
        }
    }

    public boolean isUnavailable() {
        return this.unavailable;
    }

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12166078)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12166078)).booleanValue();
        }
        // Valid only when at least one shop parsed, unlike DestinationWifiModel, which checks only
        // the raw string.
        return !this.shopVectors.isEmpty();
    }

    public List<ShopVector> getShopVectors() {
        return this.shopVectors;
    }
}
