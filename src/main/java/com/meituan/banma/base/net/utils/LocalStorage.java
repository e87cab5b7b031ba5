/*
 * Process-wide wrapper around a preference store named "BaseNetModule" that reads per-key string
 * values. The instance comes from a lazy holder class. initialize must run with a Context before
 * getSetKey can read anything.
 */
package com.meituan.banma.base.net.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 轻量级读写
 *
 */
public class LocalStorage {

    /**
     * Static cache of the last value read by getSetKey, shared by all callers.
     */
    public static String setKeyValue = "";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initialize runs.
     */
    public PreferenceStore preferenceStore;

    private LocalStorage() {
    }

    public static LocalStorage getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16030657)) {
            return (LocalStorage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16030657);
        } else {
            // The holder class is initialized on first use, so the single instance is created
            // then, and only once.
            return LocalStorageHolder.getInstance();
        }
    }

    public void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3180970)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3180970);
        } else {
            // The first Context wins; later calls keep the existing store.
            if (preferenceStore == null) {
                preferenceStore = SharePreferencesProvider.getPreferences(context, "BaseNetModule");
            }
            // Every initialize call clears the cached value, even when the store already existed.
            setKeyValue = "";
        }
    }

    public String getSetKey(@NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 15765085)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 15765085);
        } else {
            // The class lock keeps the write to setKeyValue and its return together against other
            // getSetKey calls.
            synchronized (LocalStorage.class) {
                if (preferenceStore != null) {
                    // The value is stored under the prefix plus the key; a missing entry yields
                    // "".
                    setKeyValue = preferenceStore.getString("sp_key_setkey" + key, "");
                } else {
                    // With no store, the returned value is whatever setKeyValue already holds: ""
                    // after initialize, or else the last successful read.
                    Logger2.error("LocalStorage", "getSetKey when sp is null");
                }
                return setKeyValue;
            }
        }
    }

    private static class LocalStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static LocalStorage instance = new LocalStorage();

        public static LocalStorage getInstance() {
            return LocalStorageHolder.instance;
        }
    }

}
