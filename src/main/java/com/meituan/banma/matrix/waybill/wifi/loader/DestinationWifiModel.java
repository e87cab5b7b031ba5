/*
 * Turns one underscore-delimited model string into Wi-Fi entries keyed by MAC and POI entries that
 * all share the model's threshold and intersect ratio, and serves them through the WifiModel
 * getters. All parsing happens in the constructor. An exception stops the parse and keeps whatever
 * was already added. While judge monitoring is on, it also sends an iotModelParseError report, at
 * most once per distinct model string. Most methods first ask PatchProxy whether a patch handles
 * the call; if one does, the call is forwarded and the body is skipped.
 */
package com.meituan.banma.matrix.waybill.wifi.loader;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.wifi.entity.PoiEntity;
import com.meituan.banma.matrix.waybill.wifi.entity.WifiEntity;
import com.meituan.banma.matrix.waybill.wifi.loader.base.BaseWifiModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DestinationWifiModel extends BaseWifiModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by every instance. A string that fails again is therefore not reported
     * twice. The set only grows, and only while monitoring is on, so a failure seen with
     * monitoring off is still reported later.
     */
    public static final Set<String> reportedModels = new HashSet<>();
    public List<PoiEntity> pois;
    public String model;
    public long modelVersion;
    /**
     * Keyed by MAC, so a later entry with the same MAC replaces the earlier one.
     */
    public Map<String, WifiEntity> wifiEntities;

    public DestinationWifiModel(long modelVersion, String model) {
        Object[] objArr = new Object[2];
        objArr[0] = Long.valueOf(modelVersion);
        objArr[1] = model;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5159976)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5159976);
            return;
        }
        // Created before parsing so the getters return empty collections rather than null when the
        // model is null, empty or "-1", or fails to parse.
        this.pois = new ArrayList();
        this.wifiEntities = new HashMap();
        this.modelVersion = modelVersion;
        this.model = model;
        try {
            parseModel();
        } catch (Throwable e) {
            // Report each unparsable model only once
            if (IotConfigModel.getInstance().isJudgeMonitorOn() && !reportedModels.contains(model)) {
                Map<String, Object> customInfo = new HashMap();
                customInfo.put("model", model);
                customInfo.put("modelType", "IOT_DESTINATION_WIFI_MODEL");
                Monitor.report("iotModelParseError", customInfo, 1);
                reportedModels.add(model);
            }
        }
    }

    private void parseModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5301275)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5301275);
        } else if (!TextUtils.isEmpty(this.model) && !TextUtils.equals(this.model, "-1")) {
            // Layout: wifis_pois_threshold_intersectRatio, with '#' between entries
            int i;
            // Example: "aa,0,1.5#bb,1,2.0_101,v1#102,v2_0.8_0.5" gives threshold 0.8, intersect
            // ratio 0.5, Wi-Fi entries aa and bb, and POIs 101 and 102. A string with fewer than
            // four parts throws ArrayIndexOutOfBoundsException, which the constructor catches.
            String[] split = this.model.split("_");
            // Threshold and ratio are parsed before any entry, so a bad number here leaves both
            // collections empty.
            double threshold = Double.parseDouble(split[2]);
            double intersectRatio = Double.parseDouble(split[3]);
            // Entries with the wrong field count are skipped silently. A bad number inside an
            // entry throws instead, which ends the whole parse and keeps the entries added so far.
            for (String entry : split[0].split("#")) {
                WifiEntity wifi = parseWifi(entry);
                if (wifi != null) {
                    this.wifiEntities.put(wifi.getMac(), wifi);
                }
            }
            String[] poises = split[1].split("#");
            int length = poises.length;
            for (i = 0; i < length; i++) {
                PoiEntity poi = parsePoi(poises[i]);
                if (poi != null) {
                    // Every POI gets the same model-wide threshold and ratio.
                    poi.setIntersectRatio(intersectRatio);
                    poi.setThreshold(threshold);
                    this.pois.add(poi);
                }
            }
        }
    }

    @Override
    public List<WifiEntity> getWifiEntities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15093062)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15093062);
        }
        // Returns a fresh list on each call, in HashMap order rather than the order of the model
        // string.
        return new ArrayList(this.wifiEntities.values());
    }

    @Override
    public List<PoiEntity> getPoiEntities() {
        // Returns the live list, so changes made by a caller alter this model.
        return this.pois;
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 714803)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 714803)).intValue();
        }
        // Counts distinct MACs only; POIs are not included.
        return this.wifiEntities.size();
    }

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6929139)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6929139)).booleanValue();
        }
        // True for any non-empty string, including "-1" and strings that failed to parse, so a
        // valid model may hold no entries.
        return !TextUtils.isEmpty(this.model);
    }

    // Entry: poiId,vector
    private PoiEntity parsePoi(String entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, 6586279)) {
            return (PoiEntity) PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, 6586279);
        }
        // A vector containing a comma yields more than two fields, and the entry is dropped.
        String[] splits = entry.split(",");
        if (splits.length != 2) {
            return null;
        }
        PoiEntity poi = new PoiEntity();
        poi.setPoiId(Long.parseLong(splits[0]));
        poi.setVector(splits[1]);
        return poi;
    }

    // Entry: mac,index,idf
    private WifiEntity parseWifi(String entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, 6174103)) {
            return (WifiEntity) PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, 6174103);
        }
        String[] splits = entry.split(",");
        if (splits.length != 3) {
            return null;
        }
        WifiEntity wifi = new WifiEntity();
        // Index and idf are parsed before the MAC is set; a NumberFormatException from either ends
        // the whole parse, not just this entry.
        wifi.setIndex(Integer.parseInt(splits[1]));
        wifi.setIdf(Double.parseDouble(splits[2]));
        wifi.setMac(splits[0]);
        return wifi;
    }
}
