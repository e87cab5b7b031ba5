/*
 * Reads prefixed string entries from the "iot_scene_storage" CIPStorageCenter, a lazily
 * initialised singleton store built on BaseCmdStorage. getScenesWithPrefix scans every stored
 * entry and returns the string values whose keys start with the prefix. Each value is keyed by the
 * rest of its key after one separator character.
 */
package com.meituan.banma.matrix.base.cmdcenter.storage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SceneStorage extends BaseCmdStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CIPStorageCenter storage;

    public static SceneStorage getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 10492097)) {
            return (SceneStorage) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 10492097);
        }
        return SceneStorageHolder.getInstance();
    }

    private SceneStorage() {
    }

    @Override
    public CIPStorageCenter getStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 987593)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 987593);
        }
        if (this.storage == null) {
            this.storage = CIPStorageCenter.instance(MatrixBase.getAppContext(), "iot_scene_storage", 2);
        }
        return this.storage;
    }

    public Map<String, String> getScenesWithPrefix(String prefix) {
        Object[] objArr = {prefix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14841038)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14841038);
        }
        Map<String, ?> all = getStorage().getAll();
        HashMap valuesByName = new HashMap();
        // An empty store or an empty prefix gives an empty map, never null, and a fresh map is
        // built on every call.
        if (all != null && all.size() != 0 && !TextUtils.isEmpty(prefix)) {
            for (Map.Entry<String, ?> item : all.entrySet()) {
                String key = item.getKey();
                // Non-string values are skipped, and the length check drops a key equal to the
                // prefix itself.
                if ((item.getValue() instanceof String) && key != null && key.startsWith(prefix) && key.length() > prefix.length()) {
                    String value = (String) item.getValue();
                    // skips the prefix and the one separator character after it
                    String name = key.substring(prefix.length() + 1);
                    if (value == null) {
                        value = "";
                    }
                    // With prefix "scene", key "scene_home" becomes "home" and key "scene_"
                    // becomes "". When two keys strip to the same name, the one iterated later
                    // overwrites the earlier.
                    valuesByName.put(name, value);
                }
            }
        }
        return valuesByName;
    }

    private static final class SceneStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final SceneStorage INSTANCE = new SceneStorage();

        public static SceneStorage getInstance() {
            return INSTANCE;
        }
    }
}
