/*
 * Keeps data records as JSON strings in a key-value store named iot_link_storage, so they persist
 * until the link layer picks them up. save writes each record under a unique key built from its
 * type and time, and writes that key into the record's extra field so later calls can find it.
 * loadAll returns only records whose keys are not yet in cachedKeys and adds their keys there, so
 * repeated loads skip records already handed out. removeCachedEntities makes those keys loadable
 * again, and removeEntities deletes the records from the store.
 */
package com.meituan.banma.matrix.base.link.storage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinkStorage {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CIPStorageCenter storage;

    /**
     * Keys handed out by loadAll and not yet released; the list lives only in memory, so it starts
     * empty in each new process.
     */
    public List<String> cachedKeys;

    private LinkStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10795392)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10795392);
            return;
        }
        cachedKeys = new ArrayList<>();
        storage = CIPStorageCenter.instance(AppContext.getContext(), "iot_link_storage", 2);
    }

    /**
     * The holder's static field is built on the first getInstance call, and class initialization
     * ensures that happens once.
     */
    private static class InstanceHolder {
        public static final LinkStorage INSTANCE = new LinkStorage();

        public static LinkStorage get() {
            return INSTANCE;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static LinkStorage getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10059088)) {
            return (LinkStorage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10059088);
        }
        return InstanceHolder.get();
    }

    public void save(DataEntity data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 3164723)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 3164723);
            return;
        }
        // On a collision '_1' is appended until a free key is found, e.g. type gps at time 1000
        // tries gps_1000, then gps_1000_1, then gps_1000_1_1.
        String key = data.getType() + "_" + data.getTime();
        while (!TextUtils.isEmpty(storage.getString(key, ""))) {
            key += "_1";
        }
        // Overwrites whatever extra held, so after save the extra field is the storage key that
        // removeEntities and removeCachedEntities rely on.
        data.setExtra(key);
        storage.setString(key, JsonUtils.toJson2(data));
    }

    public List<DataEntity> loadAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1777086)) {
            return (List<DataEntity>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1777086);
        }
        List<DataEntity> entityList = new ArrayList<>();
        Map<String, ?> map = storage.getAll();
        if (map == null) {
            return entityList;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Values that are not strings, and entries that fail to parse, are skipped without
            // being marked as cached, so they are tried again on every load.
            if (entry.getValue() instanceof String && !cachedKeys.contains(entry.getKey())) {
                DataEntity data = JsonUtils.fromJson3((String) entry.getValue(), DataEntity.class);
                if (data != null) {
                    entityList.add(data);
                    cachedKeys.add(entry.getKey());
                }
            }
        }
        return entityList;
    }

    public void removeCachedEntities(List<DataEntity> entityList) {
        if (PatchProxy.isSupport(new Object[]{entityList}, this, changeQuickRedirect, 13724020)) {
            PatchProxy.accessDispatch(new Object[]{entityList}, this, changeQuickRedirect, 13724020);
            return;
        }
        for (DataEntity entity : entityList) {
            // Only releases the key for a later loadAll; the stored record stays in place.
            cachedKeys.remove(entity.getExtra());
        }
    }

    public void removeEntities(List<DataEntity> entityList) {
        if (PatchProxy.isSupport(new Object[]{entityList}, this, changeQuickRedirect, 10159163)) {
            PatchProxy.accessDispatch(new Object[]{entityList}, this, changeQuickRedirect, 10159163);
            return;
        }
        for (DataEntity entity : entityList) {
            // cachedKeys is not touched here, so a key still listed there stays excluded from
            // loadAll until removeCachedEntities releases it.
            storage.remove(entity.getExtra());
        }
    }
}
