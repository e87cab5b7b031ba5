/*
 * Per-city fence cache with two levels. The in-memory level maps a 5-character geohash to a map of
 * 7-character geohashes and their polygons. On a miss, queryPolygons reads the cell's JSON through
 * getValue (prefixed by cityKey), parses it into GeoHashFenceItem records, caches the result and
 * records a usage time in the city's CIP storage. Entries that produce no items are removed from
 * storage together with their model file, except the stored value "-1".
 */
package com.meituan.banma.matrix.model.geohashfence;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.ModelManager;
import com.meituan.banma.matrix.model.v2.PrefixedStorage;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 围栏数据多级缓存
 * 内存 -> 本地CIP存储(geohash5_usage_time :最近访问时间)
 * kv类型: { geohash5: list<item> }
 */
public class GeoHashFenceStore extends PrefixedStorage {

    /**
     * Created lazily by getStorage, so read it only through that method.
     */
    public CIPStorageCenter storage;
    public String cityKey;
    /**
     * Outer key is the 5-character cell and inner key the 7-character cell. One 5-character cell
     * spans 32 × 32 = 1024 seven-character cells.
     */
    public Map<String, Map<String, List<Map>>> fenceCache;

    public GeoHashFenceStore(String cityKey) {
        this.cityKey = cityKey;
        fenceCache = new ConcurrentHashMap<>();
    }

    @Override
    public String getPrefix() {
        return this.cityKey;
    }

    @Override
    public CIPStorageCenter getStorage() {
        if (storage == null) {
            // Locks on the cityKey string and checks again inside, so one storage instance is
            // opened per store.
            synchronized (this.cityKey) {
                if (storage == null) {
                    String name = cityKey + "_geo_hash_fence";
                    storage = CIPStorageCenter.instance(MatrixBase.getAppContext(), name, 2);
                }
            }
        }
        return storage;
    }

    public List<Map> queryPolygons(double lat, double lng) {
        if (!isValidLocation(lat, lng)) {
            Logger2.error("GeoHashFence", "location invalidate, lat " + lat + " lng " + lng);
            return null;
        }

        // The encoding is always eight characters long, so both prefixes exist.
        String geoHash = GeoHash.encode(lat, lng);
        String geoHash7 = geoHash.substring(0,7);
        String geoHash5 = geoHash.substring(0,5);
        Map<String, List<Map>> values = fenceCache.get(geoHash5);
        // A cache hit never touches storage, and it yields null when that 7-character cell has no
        // fence.
        if (values != null) {
            return values.get(geoHash7);
        }

        String jsonStr = getValue(geoHash5);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        List<GeoHashFenceItem> items = JsonUtils.fromJsonArray(jsonStr, GeoHashFenceItem.class);
        // A "-1" value is left in storage. Any other value that parses to nothing is dropped,
        // along with the model file found under this city, version "0" and the 5-character cell.
        if (items == null || items.size() == 0) {
            if (!TextUtils.equals("-1", jsonStr)) {
                //解析失败
                remove(geoHash5);
                ModelFile cacheModel = ModelManager.getInstance().findModel(getPrefix(),
                        "0",
                        geoHash5);
                if(cacheModel != null && cacheModel.file != null){
                    FileUtils.deleteFile(cacheModel.file);
                }
            }
        } else {
            Map<String, List<Map>> geoItems = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                geoItems.put(items.get(i).geohash7, items.get(i).polygons);
            }
            // Only successful parses are cached, so empty or failed cells are read from storage
            // again on the next query.
            fenceCache.put(geoHash5, geoItems);
            // The usage time, in milliseconds, is written when a cell is loaded into memory, not
            // on later cache hits.
            getStorage().setLong(geoHash5 + "_usage_time", System.currentTimeMillis());
            return geoItems.get(geoHash7);
        }
        return null;
    }

    /**
     * The bounds are inclusive, so a latitude of exactly 90 or a longitude of exactly 180 is
     * accepted.
     */
    public static boolean isValidLocation(double lat, double lng){
        if(lat < -90 || lat > 90){
            return false;
        } else if(lng < -180 || lng > 180){
            return false;
        }
        return true;
    }
}
