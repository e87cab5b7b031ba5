/*
 * Stores a client config JSON string in the MRN shared data store under one key and reads it back.
 * saveConfig either replaces the stored string or hands it to mergeAndSave. mergeAndSave parses
 * the stored and incoming JSON and overwrites top-level keys one by one. It merges the nested
 * "apiServiceConfig" object one level deeper, so stored API entries that the update lacks survive.
 * Parse or merge errors are caught and logged in saveConfig, and the stored value is left as it
 * was.
 */
package com.meituan.banma.mrn.component.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.mrn.component.utils.SharedDataUtils;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MrnClientConfigModel {
    /**
     * Each method first asks PatchProxy.isSupport whether this field routes the method's constant
     * to a patch. If so, the arguments go to PatchProxy.accessDispatch, its result is returned
     * where one is needed, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so SceneConfigBinder.bind runs for it then;
     * getInstance only returns this field.
     */
    public static final MrnClientConfigModel instance = new MrnClientConfigModel();
    private static final String TAG = "MrnClientConfigModel";

    public static MrnClientConfigModel getInstance() {
        return instance;
    }

    public MrnClientConfigModel() {
        SceneConfigBinder.bind(this);
    }

    public void saveConfig(long ctime, String clientConfig) {
        if (PatchProxy.isSupport(new Object[]{new Long(ctime), clientConfig}, this, changeQuickRedirect, 1081020)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ctime), clientConfig}, this, changeQuickRedirect, 1081020);
            return;
        }
        try {
            // A ctime of 0 replaces the stored config; anything else is merged into it.
            if (0 == ctime) {
                // This path stores the string unchecked, so an empty or null config is written as
                // is, while the merge path ignores empty input.
                saveClientConfig(clientConfig);
            } else {
                mergeAndSave(clientConfig);
            }
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
    }

    private void saveClientConfig(String clientConfig) {
        if (PatchProxy.isSupport(new Object[]{clientConfig}, this, changeQuickRedirect, 15435786)) {
            PatchProxy.accessDispatch(new Object[]{clientConfig}, this, changeQuickRedirect, 15435786);
            return;
        }
        saveToSharedStore(clientConfig);
    }

    private void mergeAndSave(String clientConfig) {
        if (PatchProxy.isSupport(new Object[]{clientConfig}, this, changeQuickRedirect, 11047047)) {
            PatchProxy.accessDispatch(new Object[]{clientConfig}, this, changeQuickRedirect, 11047047);
            return;
        }
        if (TextUtils.isEmpty(clientConfig)) {
            return;
        }
        String oldClientConfig = getClientConfig();
        // With nothing stored yet there is nothing to merge into, so the incoming string is saved
        // without being parsed.
        if (TextUtils.isEmpty(oldClientConfig)) {
            saveToSharedStore(clientConfig);
            return;
        }
        // Both strings must be JSON objects; an array or primitive makes getAsJsonObject throw,
        // and saveConfig catches and logs that without saving.
        JsonObject oldConfigObject = new JsonParser().parse(oldClientConfig).getAsJsonObject();
        JsonObject configObject = new JsonParser().parse(clientConfig).getAsJsonObject();
        JsonObject oldApiConfig = oldConfigObject.getAsJsonObject("apiServiceConfig");
        // Gives the API entries a fresh target when only the incoming config has them, so the next
        // merge has an object to write into.
        if (null == oldApiConfig && null != configObject.getAsJsonObject("apiServiceConfig")) {
            oldApiConfig = new JsonObject();
        }
        mergeJsonObjects(oldApiConfig, configObject.getAsJsonObject("apiServiceConfig"));
        // Example: {"a":1,"c":{"p":1},"apiServiceConfig":{"x":1,"y":2}} merged with
        // {"b":2,"c":{"q":2},"apiServiceConfig":{"y":3}} gives
        // {"a":1,"b":2,"c":{"q":2},"apiServiceConfig":{"x":1,"y":3}}; other nested objects are
        // replaced whole.
        mergeJsonObjects(oldConfigObject, configObject);
        // Puts the merged API object back; mergeJsonObjects skips that key so the incoming object
        // cannot overwrite it.
        oldConfigObject.add("apiServiceConfig", oldApiConfig);
        try {
            saveToSharedStore(JsonUtils.toJson(oldConfigObject));
        } catch (WrappedException e) {
            Logger2.error(TAG, e);
        }
    }

    private void mergeJsonObjects(JsonObject oldObject, JsonObject newObject) {
        if (PatchProxy.isSupport(new Object[]{oldObject, newObject}, this, changeQuickRedirect, 4463903)) {
            PatchProxy.accessDispatch(new Object[]{oldObject, newObject}, this, changeQuickRedirect, 4463903);
            return;
        }
        if (null == newObject) {
            return;
        }
        if (null == oldObject) {
            oldObject = new JsonObject();
        }
        // Mutates oldObject in place, replacing any value already held under the same key.
        for (Map.Entry<String, JsonElement> element : newObject.entrySet()) {
            if (!TextUtils.equals(element.getKey(), "apiServiceConfig")) {
                oldObject.add(element.getKey(), element.getValue());
            }
        }
    }

    private void saveToSharedStore(String clientConfig) {
        if (PatchProxy.isSupport(new Object[]{clientConfig}, this, changeQuickRedirect, 12981977)) {
            PatchProxy.accessDispatch(new Object[]{clientConfig}, this, changeQuickRedirect, 12981977);
            return;
        }
        SharedDataUtils.putShared("KEY_CLIENT_CONFIG", clientConfig);
        Logger2.info(TAG, "保存clientconfig数据至MRN共享数据域");
    }

    public String getClientConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7401058)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7401058);
        }
        return SharedDataUtils.getShared("KEY_CLIENT_CONFIG");
    }
}
