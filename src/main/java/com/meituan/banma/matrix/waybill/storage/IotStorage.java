/*
 * Provides string storage on top of a CIPStorageCenter that each subclass supplies, keeping each
 * store's keys apart with a per-subclass prefix. Every read, write and remove adds getKeyPrefix()
 * in front of the caller's key, and clear() deletes only keys that start with that prefix. Errors
 * never reach the caller: exceptions are logged through Logger2, reads fall back to null, and a
 * rejected non-null write is also reported to Monitor. Each public method first offers the call to
 * PatchProxy and skips its own body when PatchProxy takes it.
 */
package com.meituan.banma.matrix.waybill.storage;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public abstract class IotStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache for the storage center. The subclasses in this document fill it on their first
     * getStorageCenter() call and return the same object afterwards.
     */
    public CIPStorageCenter storageCenter;

    public abstract CIPStorageCenter getStorageCenter();

    public abstract String getKeyPrefix();

    public void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10486094)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10486094);
            return;
        }
        try {
            // The stored key is prefix plus key: in UserStorage, key "userWifi:42" becomes
            // "matrix:user:userWifi:42".
            boolean success = getStorageCenter().setString(getKeyPrefix() + key, value);
            // A null value is never reported, even if setString returns false. An empty value that
            // fails is reported as the empty string.
            if (value != null && !success) {
                // report the failed write, with long values cut to 200 characters
                Map<String, Object> param = new ArrayMap<>();
                param.put("key", getKeyPrefix() + key);
                String view = value;
                // A 350-character value is reported as its first 200 characters. A value of 200 or
                // fewer characters is reported whole.
                if (!TextUtils.isEmpty(value) && value.length() > 200) {
                    view = value.substring(0, 200);
                }
                param.put("value", view);
                Monitor.report("iotStorageError", param, 1);
            }
        } catch (Throwable e) {
            // Exceptions from the storage call or from Monitor.report are only logged, so callers
            // get no sign that the write failed.
            Logger2.errorWithStack("IotStorage", e);
        }
    }

    public void remove(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 504995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 504995);
            return;
        }
        try {
            getStorageCenter().remove(getKeyPrefix() + key);
        } catch (Throwable e) {
            Logger2.errorWithStack("IotStorage", e);
        }
    }

    public String getString(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11676505)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11676505);
        }
        try {
            // An absent key gives the null default, and so does an exception, so callers cannot
            // tell the two apart.
            return getStorageCenter().getString(getKeyPrefix() + key, null);
        } catch (Throwable e) {
            Logger2.errorWithStack("IotStorage", e);
            return null;
        }
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14513799)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14513799);
            return;
        }
        try {
            Map<String, ?> allData = getStorageCenter().getAll();
            if (allData != null) {
                for (Map.Entry<String, ?> entry : allData.entrySet()) {
                    // Only keys in this store's namespace go. With prefix "matrix:poi:", the key
                    // "matrix:poi:ble:judge7" is removed and a key without that prefix stays.
                    if (entry.getKey().startsWith(getKeyPrefix())) {
                        getStorageCenter().remove(entry.getKey());
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.errorWithStack("IotStorage", e);
        }
    }
}
