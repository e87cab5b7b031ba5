/*
 * Hands out one PreferenceStore per name, cached in a static map for the life of the process. The
 * mode of the first call for a name and the API level decide whether it gets the platform
 * SharedPreferences wrapper or the JSON file store. Later calls reuse the cached store whatever
 * mode they pass.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.content.Context;
import android.os.Build;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SharePreferencesProvider {
    public static final String TAG = "c";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by name only. On API 19 or above, getLegacyPreferences(ctx, "a") caches a
     * SystemPreferences, and a later getPreferences(ctx, "a") returns that same object rather than
     * a JSON store.
     */
    public static ConcurrentMap<String, PreferenceStore> instances = new ConcurrentHashMap<>();

    public static PreferenceStore getPreferences(Context context, String name, int mode) {
        Object[] objArr = {context, name, Integer.valueOf(mode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4994613)) {
            return (PreferenceStore) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4994613);
        }
        // Fast path without a monitor. The check is repeated after synchronizing because another
        // caller may have created the store in the meantime.
        if (instances.containsKey(name)) {
            return instances.get(name);
        }
        synchronized (name) {
            if (instances.containsKey(name)) {
                return instances.get(name);
            }
            // Without MODE_MULTI_PROCESS, API 19 and above use the platform SharedPreferences. With
            // the bit set, or on older devices, the JSON file store is used.
            if ((mode & Context.MODE_MULTI_PROCESS) == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    PreferenceStore instance = new SystemPreferences(context, name, mode);
                    instances.put(name, instance);
                    Logger2.debug(TAG, String.format("create sp_impl for %s success", name));
                    return instance;
                } catch (Exception e) {
                    Logger2.error(TAG, "Failed to create tray instance, " + name);
                    // On failure nothing is cached and the exception is rethrown, so a later call
                    // tries again.
                    throw e;
                }
            }
            try {
                PreferenceStore jsonStore = new JsonFilePreferences(context, name);
                instances.put(name, jsonStore);
                Logger2.debug(TAG, String.format("create sp_json for %s success", name));
                return jsonStore;
            } catch (Exception e) {
                Logger2.error(TAG, "Failed to create tray instance, " + name);
                throw e;
            }
        }
    }

    public static PreferenceStore getPreferences(Context context, String name) {
        Object[] objArr = {context, name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9897702)) {
            return (PreferenceStore) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9897702);
        }
        // 4 is Context.MODE_MULTI_PROCESS, so for a name not yet cached this overload picks the
        // JSON file store.
        return getPreferences(context, name, 4);
    }

    public static PreferenceStore getLegacyPreferences(Context context, String name) {
        Object[] objArr = {context, name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4328236)) {
            return (PreferenceStore) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4328236);
        }
        // Mode 0 is private mode, passed on to getSharedPreferences when the platform store is
        // chosen.
        return getPreferences(context, name, 0);
    }
}
