/*
 * Stores one JSON-encoded map per scene key in the "iot_new_scene_storage" CIPStorageCenter,
 * reusing BaseCmdStorage for the raw strings. getMap reads a key back and parses it into a map.
 * putAll replaces the stored map for each given key. mergeAll reads each key through getMap,
 * overlays the incoming entries and writes the result back with putString. Like the other stores
 * it is a lazily initialised singleton.
 */
package com.meituan.banma.matrix.base.cmdcenter.storage;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NewSceneStorage extends BaseCmdStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CIPStorageCenter storage;

    public static NewSceneStorage getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 5674916)) {
            return (NewSceneStorage) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 5674916);
        }
        return NewSceneStorageHolder.getInstance();
    }

    private NewSceneStorage() {
    }

    @Override
    public CIPStorageCenter getStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9467886)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9467886);
        }
        if (this.storage == null) {
            this.storage = CIPStorageCenter.instance(MatrixBase.getAppContext(), "iot_new_scene_storage", 2);
        }
        return this.storage;
    }

    public Map<String, Object> getMap(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8479711)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8479711);
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            String json = getStringWithDefault(key, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic Map<String, Object> type, so the
            // JSON decoder builds a map with string keys.
            return (Map) JsonUtils.fromJsonCustomType(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
    }

    public void putAll(Map<String, Map<String, Object>> sceneData) {
        Object[] objArr = {sceneData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15700734)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15700734);
        } else if (sceneData != null && sceneData.size() != 0) {
            for (Map.Entry<String, Map<String, Object>> item : sceneData.entrySet()) {
                putString(item.getKey(), JsonUtils.toJson2(item.getValue()));
            }
        }
    }

    public void mergeAll(Map<String, Map<String, Object>> sceneData) {
        Object[] objArr = {sceneData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4035968)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4035968);
        } else if (sceneData != null && sceneData.size() != 0) {
            try {
                for (Map.Entry<String, Map<String, Object>> item : sceneData.entrySet()) {
                    String key = item.getKey();
                    Map<String, Object> existingMap = getMap(key);
                    Map<String, Object> mergeMap = existingMap;
                    // With nothing stored, the incoming map is used as is; otherwise incoming
                    // entries win on shared keys. For stored {"a":1,"b":2} and incoming
                    // {"b":3,"c":4}, the key ends up holding {"a":1,"b":3,"c":4}.
                    if (existingMap == null || existingMap.size() == 0) {
                        mergeMap = item.getValue();
                    } else {
                        mergeMap.putAll(item.getValue());
                    }
                    putString(key, JsonUtils.toJson2(mergeMap));
                }
            } catch (Throwable throwable) {
                HashMap errorParams = new HashMap();
                errorParams.put("cfgErrorType", "updateException");
                Monitor.report("iotNewCfgError", errorParams, 1);
                Logger2.error("NewSceneDataBoard", Log.getStackTraceString(throwable));
            }
        }
    }

    private static final class NewSceneStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final NewSceneStorage INSTANCE = new NewSceneStorage();

        public static NewSceneStorage getInstance() {
            return INSTANCE;
        }
    }
}
