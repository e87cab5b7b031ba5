/*
 * Process-wide key-value store for model data. It is backed by one named storage instance, created
 * lazily through the holder class on the first getInstance call.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.base.common.AppContext;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ModelStorage {

    public CIPStorageCenter cipStorage;

    private static class InstanceHolder {
        public static final ModelStorage INSTANCE = new ModelStorage();
    }

    private ModelStorage() {
        cipStorage = CIPStorageCenter.instance(AppContext.getContext(), "iot_model_storage", 2);
    }

    public static ModelStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void putString(String key, String value) {
        // Empty keys or values are dropped, so an empty string is never stored. getString returns
        // "" both for an empty key and for a missing entry.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        cipStorage.setString(key, value);
    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return cipStorage.getString(key, "");
    }

    /**
     * 删除以 prefixKey 开头的存储项，引流模型的存储项除外
     */
    public void removeByPrefix(String prefixKey) {
        if (TextUtils.isEmpty(prefixKey)) {
            return;
        }
        Set<? extends Map.Entry<String, ?>> entries = cipStorage.getAll().entrySet();
        Iterator<? extends Map.Entry<String, ?>> iterator = entries.iterator();
        String drainageKey = prefixKey + "_DRAINAGE";
        while (iterator.hasNext()) {
            Map.Entry<String, ?> next = iterator.next();
            String key = next.getKey();
            // For example, prefix "eta" removes "eta_12" but keeps "eta_DRAINAGE_12". Only keys
            // that start with the prefix plus _DRAINAGE are spared.
            if (key.startsWith(prefixKey) && !key.startsWith(drainageKey)) {
                cipStorage.remove(key);
            }
        }
    }
}
