/*
 * Stores each top-level member of a JSON object as its own string entry in DataBoardCore's local
 * store, under a key that a SceneKeyProvider builds from the scene name and the member name.
 * Members listed in ignoredKeys are skipped. Nested objects and arrays are stored as JSON text and
 * primitives as their string form. A failure on one member is logged and does not stop the rest.
 */
package com.meituan.banma.sceneconfig.writer;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.sceneconfig.scene.DefaultSceneKeyProvider;
import com.meituan.banma.sceneconfig.scene.SceneKeyProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通过json存储的对象写入器
 */
public class JsonObjectWriter implements ObjectWriter<JsonObject> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when the constructor got a null array; then no member is skipped.
     */
    public List<String> ignoredKeys;
    public SceneKeyProvider sceneKeyResolver;

    public JsonObjectWriter(String[] ignoredKeys) {
        // Falls back to DefaultSceneKeyProvider for building storage keys.
        this(ignoredKeys, new DefaultSceneKeyProvider());
        if (PatchProxy.isSupport(new Object[]{ignoredKeys}, this, changeQuickRedirect, 12352000)) {
            PatchProxy.accessDispatch(new Object[]{ignoredKeys}, this, changeQuickRedirect, 12352000);
            return;
        }
    }

    /**
     * 构造函数
     *
     * @param ignoredKeys 可以不存储的跳过的数据key
     * @param resolver    key生产器
     */
    public JsonObjectWriter(String[] ignoredKeys, @NonNull SceneKeyProvider resolver) {
        if (PatchProxy.isSupport(new Object[]{ignoredKeys, resolver}, this, changeQuickRedirect, 14665817)) {
            PatchProxy.accessDispatch(new Object[]{ignoredKeys, resolver}, this, changeQuickRedirect, 14665817);
            return;
        }

        sceneKeyResolver = resolver;
        // Arrays.asList gives a fixed-size list view of the caller's array, so contains checks run
        // against that array.
        if (ignoredKeys != null)
            this.ignoredKeys = Arrays.asList(ignoredKeys);
    }

    @Override
    public void write(@NonNull String scene, @NonNull JsonObject data) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{scene, data}, this, changeQuickRedirect, 9113896)) {
            PatchProxy.accessDispatch(new Object[]{scene, data}, this, changeQuickRedirect, 9113896);
            return;
        }

        Set<Map.Entry<String, JsonElement>> entrySet = data.entrySet();

        String jsonValue;
        if (entrySet != null) {
            // One store entry is written per non-ignored member, so a scene with three such
            // members yields three keys.
            for (Map.Entry<String, JsonElement> item : entrySet) {
                String itemName = item.getKey();

                //跳过配置字段，无需存储
                if (ignoredKeys != null && ignoredKeys.contains(itemName)) {
                    continue;
                }

                try {
                    // A JsonObject or JsonArray value becomes its JSON text, e.g. {"a":1} is
                    // stored as {"a":1}. A primitive gives its plain string, so the string "x" is
                    // stored as x without quotes.
                    JsonElement subJsonObj = data.get(itemName);
                    //对象和数组以json文本存储
                    if (subJsonObj.isJsonObject() || subJsonObj.isJsonArray()) {
                        jsonValue = data.get(itemName).toString();
                    } else {
                        // For a JsonNull member getAsString throws, so that member is logged below
                        // and not stored.
                        jsonValue = data.get(itemName).getAsString();
                    }

                    if (jsonValue != null) {
                        // The key comes from buildKey(scene, itemName), so different scenes can
                        // store members of the same name under separate keys.
                        DataBoardCore.getInstance().putLocal(sceneKeyResolver.buildKey(scene, itemName), jsonValue);
                    }
                } catch (Throwable e) {
                    // Caught per member, so one bad value or store failure skips only that key.
                    Logger2.verbose("JsonObjectWriter", "write key: " + itemName + " error");
                    Logger2.verbose("JsonObjectWriter", Log.getStackTraceString(e));
                }
            }
        }
    }
}
