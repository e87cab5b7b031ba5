/*
 * Process-wide entry point for fence lookups, holding one GeoHashFenceStore per city key.
 * loadFences registers GeoHashFenceQuery with NativeBridgeManager and creates a store for each
 * configured city. findPolygons sends a point to its city's store, and the registered query calls
 * back into findPolygons through getInstance.
 */
package com.meituan.banma.matrix.model.geohashfence;

import android.text.TextUtils;

import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 围栏管理入口
 */
public class GeoHashFenceManager {
    /**
     * Concurrent map keyed by city key, read by query calls and written by addFence.
     */
    public Map<String, GeoHashFenceStore> stores;
    private GeoHashFenceManager() {
        stores = new ConcurrentHashMap<>();
    }

    public static GeoHashFenceManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void loadFences() {
        // Returns before registering the bridge, so without configured cities the query function
        // is not exposed.
        if (GeoHashFenceConfig.GEO_HASH_FENCE == null || GeoHashFenceConfig.GEO_HASH_FENCE.length == 0) {
            return;
        }
        registerModel();
        for (int i = 0; i < GeoHashFenceConfig.GEO_HASH_FENCE.length; i++) {
            addFence(GeoHashFenceConfig.GEO_HASH_FENCE[i]);
        }
    }

    public void addFence(String cityKey) {
        if (TextUtils.isEmpty(cityKey)) {
            return;
        }
        GeoHashFenceStore geoHashFenceStore = stores.get(cityKey);
        // An existing store is kept, so repeated keys or reloads keep its in-memory cache.
        if (geoHashFenceStore == null) {
            stores.put(cityKey, new GeoHashFenceStore(cityKey));
        }
    }

    public List<Map> findPolygons(String cityKey, double lat, double lng) {
        GeoHashFenceStore geoHashFenceStore = stores.get(cityKey);
        // Returns null for a city that was never added, and GeoHashFenceQuery turns that into an
        // empty JSONArray.
        if (geoHashFenceStore == null) {
            return null;
        }
        return geoHashFenceStore.queryPolygons(lat, lng);
    }

    private void registerModel() {
        BaseIotFunction query = new GeoHashFenceQuery();
        NativeBridgeManager.getInstance()
                .registerBridge(
                        new NativeBridgeManager.NativeBridge() {
                            @Override
                            public String getKey() {
                                // The bridge key is the query's name, "_geoHashFence".
                                return query.getName();
                            }

                            @Override
                            public BaseIotFunction getBridge() {
                                return query;
                            }
                        });
    }

    /**
     * The singleton is built when InstanceHolder is first initialised, which happens on the first
     * getInstance call.
     */
    private static final class InstanceHolder {

        public static final GeoHashFenceManager instance = new GeoHashFenceManager();

        public static GeoHashFenceManager getInstance() {
            return instance;
        }
    }
}
