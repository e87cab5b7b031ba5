/*
 * Base for a scene's configuration object whose declared fields mirror stored string values keyed
 * "<sceneKey>_<fieldName>". A subclass names its scene key and picks SceneStorage or IotCmdStorage
 * through usesRemoteStorage; every read, write and prune path picks the store the same way. When
 * new data arrives, callers write strings through getStorage and call pruneUnlistedKeys. They then
 * call loadFieldsFromStorage to copy the values into fields by reflection, and finally push the
 * instance through sceneConfigBehavior. hasInitialValue decides whether subscribers see the
 * instance at once and whether refresh reloads it.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.cmdcenter.storage.BaseCmdStorage;
import com.meituan.banma.matrix.base.cmdcenter.storage.IotCmdStorage;
import com.meituan.banma.matrix.base.cmdcenter.storage.SceneStorage;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import rx.subjects.BehaviorSubject;

public abstract class BaseSceneConfig2 {
    
    public static final int FETCH_TIME_DEFAULT = 0;
    public static final int FETCH_TIME_LAUNCH = 1;
    public static final String TAG = "BaseSceneConfig";
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Publishes this instance to subscribers after each reload.
     */
    @Expose(serialize = false, deserialize = false)
    public BehaviorSubject<BaseSceneConfig2> sceneConfigBehavior;

    public abstract String getSceneKey();

    public abstract int getFetchTime();

    /**
     * Returning true routes all storage through SceneStorage and enables getSceneConfig; the
     * default false uses IotCmdStorage.
     */
    public boolean usesRemoteStorage() {
        return false;
    }

    /**
     * When true, the subject starts with this instance, so new subscribers receive it immediately,
     * and refresh reloads the fields; when false, subscribers wait for the first onNext.
     */
    public boolean hasInitialValue() {
        return true;
    }

    /**
     * Hook with no default behavior; SceneConfigReloadTask calls it with the raw scene map before
     * fields are reloaded.
     */
    public void onConfigLoaded(Map<String, Object> sceneMap) {
    }

    public BaseSceneConfig2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8258522)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8258522);
            return;
        }
        // This runs in the base constructor, so an overriding hasInitialValue executes before the
        // subclass's own field initializers have run.
        sceneConfigBehavior = hasInitialValue() ? BehaviorSubject.create(this) : BehaviorSubject
            .create();
    }

    public BaseCmdStorage getStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14053651)) {
            return (BaseCmdStorage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14053651);
        }
        return usesRemoteStorage() ? SceneStorage.getInstance() : IotCmdStorage.getInstance();
    }

    public Map<String, String> getSceneConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6343242)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6343242);
        }
        // Only valid with remote storage; otherwise the method throws a RuntimeException instead
        // of returning an empty map.
        if (!usesRemoteStorage()) {
            throw new RuntimeException("method 'sceneConfig' can only be called when method "
                + "'getByScene' return true.");
        }
        return SceneStorage.getInstance().getScenesWithPrefix(getSceneKey());
    }

    public String getSceneValue(String name) {
        if (PatchProxy.isSupport(new Object[] { name }, this, changeQuickRedirect,
            9023837)) {
            return (String) PatchProxy.accessDispatch(new Object[] { name }, this,
                changeQuickRedirect, 9023837);
        }
        // Builds the same "<sceneKey>_<name>" key that the writers use; for example, scene "a" and
        // name "b" read "a_b".
        String saveKey = getSceneKey() + "_" + name;
        return usesRemoteStorage() ? SceneStorage.getInstance().getString2(saveKey)
                : IotCmdStorage.getInstance().getString2(saveKey);
    }
    
    public BaseSceneConfig2 refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11397303)) {
            return (BaseSceneConfig2)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11397303);
        }
        // Without an initial value, refresh returns this unchanged and reads nothing from storage.
        if (hasInitialValue()) {
            loadFieldsFromStorage();
        }

        return this;
    }

    public void loadFieldsFromStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5599497)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5599497);
            return;
        }
        // getDeclaredFields covers only fields declared by the concrete subclass, not inherited
        // ones, and it includes static and private fields.
        final Field[] fields = this.getClass().getDeclaredFields();
        BaseCmdStorage storage = usesRemoteStorage() ? SceneStorage.getInstance()
            : IotCmdStorage.getInstance();

        for (final Field field : fields) {
            try {
                String saveKey = getSceneKey() + "_" + field.getName();
                String defaultValue = "";
                // Absent or empty stored text keeps the field's current value, so the initial
                // field values act as defaults.
                String data = storage.getStringWithDefault(saveKey, defaultValue);
                // Numbers are parsed as double and then narrowed, so stored "3.7" sets an int
                // field to 3, and "5.0" written by cacheOperator sets it to 5.
                if ("int".equals(field.getType().getCanonicalName())) {
                    int defaultIntValue = ReflectUtils.getIntField(this, field);
                    int value = TextUtils.isEmpty(data) ? defaultIntValue : (int)Double.parseDouble(data);
                    ReflectUtils.setIntField(this, field, value);
                } else if ("long".equals(field.getType().getCanonicalName())) {
                    long defaultLongValue = ReflectUtils.getLongField(this, field);
                    long value = TextUtils.isEmpty(data) ? defaultLongValue : (long) Double
                        .parseDouble(data);
                    ReflectUtils.setLongField(this, field, value);
                } else if ("float".equals(field.getType().getCanonicalName())) {
                    float defaultFloatValue = ReflectUtils.getFloatField(this, field);
                    float value = TextUtils.isEmpty(data) ? defaultFloatValue : (float) Double
                        .parseDouble(data);
                    ReflectUtils.setFloatField(this, field, value);
                } else if ("double".equals(field.getType().getCanonicalName())) {
                    double defaultDoubleValue = ReflectUtils.getDoubleField(this, field);
                    double value = TextUtils.isEmpty(data) ? defaultDoubleValue : Double
                        .parseDouble(data);
                    ReflectUtils.setDoubleField(this, field, value);
                } else if ("boolean".equals(field.getType().getCanonicalName())) {
                    boolean defaultBooleanValue = ReflectUtils.getBooleanField(this, field);
                    boolean value = TextUtils.isEmpty(data) ? defaultBooleanValue : Boolean
                        .parseBoolean(data);
                    ReflectUtils.setBooleanField(this, field, value);
                } else if (String.class == field.getType()) {
                    String defaultString = ReflectUtils.getStringField(this, field);
                    String value = TextUtils.isEmpty(data) ? defaultString : data;
                    ReflectUtils.setStringField(this, field, value);
                } else if (Object.class.isAssignableFrom(field.getType())) {
                    Object defaultObject = ReflectUtils.getObjectField(this, field);
                    Object value = JsonUtils.fromJsonType(data, field.getGenericType());
                    value = value == null ? defaultObject : value;
                    ReflectUtils.setObjectField(this, field, value);
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "scene config read error. " + e.getMessage());
            }
        }
    }

    public void pruneUnlistedKeys(List<String> sceneKeys) {
        if (PatchProxy.isSupport(new Object[] { sceneKeys }, this, changeQuickRedirect, 14792776)) {
            PatchProxy.accessDispatch(new Object[] { sceneKeys }, this, changeQuickRedirect, 14792776);
            return;
        }
        // A null or empty list removes nothing, so an empty payload cannot wipe stored values.
        if (sceneKeys == null || sceneKeys.size() == 0) {
            return;
        }

        if (usesRemoteStorage()) {
            pruneUnlistedKeysFromRemote(sceneKeys);
        } else {
            pruneUnlistedFields(sceneKeys);
        }
    }

    private void pruneUnlistedKeysFromRemote(List<String> sceneKeys) {
        if (PatchProxy.isSupport(new Object[] { sceneKeys }, this, changeQuickRedirect, 1124988)) {
            PatchProxy.accessDispatch(new Object[] { sceneKeys }, this, changeQuickRedirect, 1124988);
            return;
        }
        BaseCmdStorage storage = SceneStorage.getInstance();
        Map<String, String> configs = SceneStorage.getInstance()
            .getScenesWithPrefix(getSceneKey());
        if (configs == null || configs.size() == 0) {
            return;
        }

        // For each key returned under this scene's prefix that the new list lacks, removes
        // "<sceneKey>_<key>".
        for (String key : configs.keySet()) {
            if (!sceneKeys.contains(key)) {
                storage.remove2(getSceneKey() + "_" + key);
            }
        }
    }

    private void pruneUnlistedFields(List<String> sceneKeys) {
        if (PatchProxy.isSupport(new Object[]{sceneKeys}, this, changeQuickRedirect, 13335568)) {
            PatchProxy.accessDispatch(new Object[]{sceneKeys}, this, changeQuickRedirect, 13335568);
            return;
        }
        // Only keys named after declared fields are considered. A removed key leaves the field's
        // in-memory value unchanged, because loadFieldsFromStorage keeps the current value when
        // the stored text is empty.
        final Field[] fields = this.getClass().getDeclaredFields();

        BaseCmdStorage storage = IotCmdStorage.getInstance();

        for (final Field field : fields) {
            if (!sceneKeys.contains(field.getName())) {
                storage.remove2(getSceneKey() + "_" + field.getName());
            }
        }
    }
}
