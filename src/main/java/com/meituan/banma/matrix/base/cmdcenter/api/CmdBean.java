/*
 * Holds a scene-configuration response made of a version, a list of scenes with typed operators,
 * and a raw result map keyed by scene key. saveVersion stores the version so later fetches can be
 * compared against it. saveAndDispatch walks every scene config registered in CmdCenter and writes
 * that scene's options as strings under "<sceneKey>_<code>" keys. It then drops stale keys,
 * reloads the config's fields and pushes the config to subscribers. Scene and SceneOperator are a
 * second path, where each operator writes its typed value into the storage CmdCenter returns for
 * the scene key.
 */
package com.meituan.banma.matrix.base.cmdcenter.api;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.matrix.base.cmdcenter.storage.NewSceneStorage;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.base.utils.CommonBoardStorage;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CmdBean extends BaseBean
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Version of this configuration; saveVersion stores it, and SceneConfigReloadTask compares
     * requested versions against the stored copy.
     */
    public long version;
    public List<Scene> sceneList;
    /**
     * Expected to be a map from scene key to a map of option code to value; saveAndDispatch and
     * SceneConfigReloadTask.dispatchScenes reject anything else.
     */
    public Object result;
    
    public CmdBean()
    {
        if (PatchProxy.isSupport(new Object[0], this, CmdBean.changeQuickRedirect, 14110261))
        {
            PatchProxy.accessDispatch(new Object[0], this, CmdBean.changeQuickRedirect, 14110261);
            return;
        }
        // Starts as an empty immutable list so getSceneConfig can iterate safely on an instance
        // with no scenes set.
        this.sceneList = Collections.emptyList();
    }
    
    public void saveVersion()
    {
        if (PatchProxy.isSupport(new Object[0], this, CmdBean.changeQuickRedirect, 13698725))
        {
            PatchProxy.accessDispatch(new Object[0], this, CmdBean.changeQuickRedirect, 13698725);
            return;
        }
        // Stored under the same key that SceneConfigReloadTask reads with a default of 0, so a
        // saved version at or above a requested one suppresses that fetch.
        CommonBoardStorage.getInstance().putLong("key_iot_scene_config_version", this.version);
        Monitor.reportStatus(12000, 12048, String.valueOf(this.version), null, null);
    }
    
    public Scene getSceneConfig(final String s)
    {
        if (PatchProxy.isSupport(new Object[] { s }, this, CmdBean.changeQuickRedirect, 9969253))
        {
            return (Scene)PatchProxy.accessDispatch(new Object[] { s }, this, CmdBean.changeQuickRedirect, 9969253);
        }
        // Linear search that returns the first scene whose key matches; TextUtils.equals treats
        // two nulls as equal, so a null argument matches a scene with a null key, and no match
        // returns null.
        for (final Scene scene : this.sceneList)
        {
            if (TextUtils.equals((CharSequence)s, (CharSequence)scene.sceneKey))
            {
                return scene;
            }
        }
        return null;
    }
    
    public void saveAndDispatch()
    {
        if (PatchProxy.isSupport(new Object[0], this, CmdBean.changeQuickRedirect, 16586020))
        {
            PatchProxy.accessDispatch(new Object[0], this, CmdBean.changeQuickRedirect, 16586020);
            return;
        }
        // A null or non-map result is reported with error type nonMap, and nothing is stored.
        if (!(this.result instanceof Map))
        {
            Logger2.error(this.TAG, "cmd scene data struct error.");
            HashMap<String, String> errorParams = new HashMap<String, String>();
            errorParams.put("cfgErrorType", "nonMap");
            Monitor.report("iotNewCfgError", errorParams, 1);
        }
        else
        {
            final Map sceneData = (Map)this.result;
            if (sceneData != null && sceneData.size() != 0)
            {
                try
                {
                    // The whole raw map is stored before any scene is processed, so it is kept
                    // even if a later scene throws.
                    NewSceneStorage.getInstance().putAll(sceneData);
                    // Only scenes registered in CmdCenter are applied; result keys with no
                    // registered config end up only in NewSceneStorage.
                    for (final BaseSceneConfig2 baseSceneConfig2 : CmdCenter.getInstance().getSceneMap().values()) {
                        final String sceneKey = baseSceneConfig2.getSceneKey();
                        // A value that is not a map makes this cast throw; the catch below reports
                        // it as an exception, and the remaining scenes are not processed.
                        final Map<String, Object> sceneOptions = (Map<String, Object>)sceneData.get(sceneKey);
                        // Missing or empty options are reported as "<sceneKey>_empty" and the
                        // scene is skipped, so its stored values and fields stay as they were.
                        if (sceneOptions == null || sceneOptions.size() == 0) {
                            final HashMap<String, String> errorParams = new HashMap<String, String>();
                            errorParams.put("cfgErrorType", sceneKey + "_empty");
                            Monitor.report("iotNewCfgError", errorParams, 1);
                            continue;
                        }
                        for (final Map.Entry<String, Object> entry : sceneOptions.entrySet()) {
                            final String code = entry.getKey();
                            final Object value = entry.getValue();
                            // Each option is stored under "<sceneKey>_<code>"; for example, scene
                            // "a" with code "b" gives "a_b". Strings are stored as they are, and
                            // other values are first converted with JsonUtils.toJson2, which
                            // loadFieldsFromStorage later parses back by field type.
                            if (value instanceof String) {
                                baseSceneConfig2.getStorage().putString(sceneKey + "_" + code, (String) value);
                            }
                            else {
                                baseSceneConfig2.getStorage().putString(sceneKey + "_" + code, JsonUtils.toJson2(value));
                            }
                        }
                        // Removes this scene's stored keys that the new options no longer list, so
                        // keys dropped from the payload do not stay in storage.
                        baseSceneConfig2.pruneUnlistedKeys(new ArrayList<String>(sceneOptions.keySet()));
                        // Fields are reloaded only after the writes and the pruning, and
                        // subscribers are notified last, so they see the updated fields.
                        baseSceneConfig2.loadFieldsFromStorage();
                        baseSceneConfig2.sceneConfigBehavior.onNext(baseSceneConfig2);
                    }
                }
                catch (Throwable t)
                {
                    // Any throwable, including a failed cast or a storage error, is reported as an
                    // exception and logged with its stack trace.
                    final HashMap<String, String> errorParams = new HashMap<String, String>();
                    errorParams.put("cfgErrorType", "exception");
                    Monitor.report("iotNewCfgError", errorParams, 1);
                    Logger2.error(this.TAG, Log.getStackTraceString(t));
                }
            }
            else
            {
                Logger2.error(this.TAG, "cmd scene data empty.");
                HashMap<String, String> errorParams = new HashMap<String, String>();
                errorParams.put("cfgErrorType", "empty");
                Monitor.report("iotNewCfgError", errorParams, 1);
            }
        }
    }
    
    /**
     * One scene from sceneList: its key plus the operators whose values storeSceneConfig caches.
     */
    @Keep
    public static class Scene
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        public String sceneKey;
        public List<SceneOperator> operatorList;
        
        public Scene()
        {
            if (PatchProxy.isSupport(new Object[0], this, Scene.changeQuickRedirect, 3601153))
            {
                PatchProxy.accessDispatch(new Object[0], this, Scene.changeQuickRedirect, 3601153);
                return;
            }
            this.operatorList = Collections.emptyList();
        }
        
        public void storeSceneConfig()
        {
            if (PatchProxy.isSupport(new Object[0], this, Scene.changeQuickRedirect, 7038570))
            {
                PatchProxy.accessDispatch(new Object[0], this, Scene.changeQuickRedirect, 7038570);
                return;
            }
            // Each operator writes its value under this scene's key; an empty operatorList writes
            // nothing.
            final Iterator<SceneOperator> iterator = this.operatorList.iterator();
            while (iterator.hasNext()) {
                iterator.next().cacheOperator(this.sceneKey);
            }
        }
    }
    
    /**
     * A single typed setting; type selects which value field cacheOperator writes, using the TYPE_
     * constants 1 to 5.
     */
    @Keep
    public static class SceneOperator
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        public static final int TYPE_CUSTOM = 4;
        public static final int TYPE_MODEL = 5;
        public static final int TYPE_NUMERIC = 1;
        public static final int TYPE_RANGE = 3;
        public static final int TYPE_SWITCH = 2;
        public int type;
        public String operatorCode;
        public double lowerValue;
        public double upperValue;
        public double numericValue;
        public double switchValue;
        public String customValue;
        
        public void cacheOperator(final String s) {
            if (PatchProxy.isSupport(new Object[] { s }, this, SceneOperator.changeQuickRedirect, 4749585)) {
                PatchProxy.accessDispatch(new Object[] { s }, this, SceneOperator.changeQuickRedirect, 4749585);
                return;
            }
            // Writes into the storage that CmdCenter returns for the scene key. Numeric and switch
            // values become text like "2.0" through String.valueOf(double), which
            // loadFieldsFromStorage parses back through Double.parseDouble, so int or long fields
            // can still read them.
            final com.meituan.banma.matrix.base.cmdcenter.storage.BaseCmdStorage storage = CmdCenter.getInstance().getStorage(s);
            switch (this.type) {
                case 1: {
                    storage.putString(s + "_" + this.operatorCode, String.valueOf(this.numericValue));
                    break;
                }
                case 2: {
                    storage.putString(s + "_" + this.operatorCode, String.valueOf(this.switchValue));
                    break;
                }
                case 3: {
                    // A range writes two keys; with scene "s" and code "t" they are "s_t_LOWER"
                    // and "s_t_UPPER".
                    storage.putString(s + "_" + this.getRangeLowerKey(), String.valueOf(this.lowerValue));
                    storage.putString(s + "_" + this.getRangeUpperKey(), String.valueOf(this.upperValue));
                    break;
                }
                // Custom and model types both store customValue unchanged.
                case 4:
                case 5: {
                    storage.putString(s + "_" + this.operatorCode, this.customValue);
                    break;
                }
                // Any other type writes nothing.
                default:
                    break;
            }
        }

        public String getRangeUpperKey() {
            if (PatchProxy.isSupport(new Object[0], this, SceneOperator.changeQuickRedirect, 11500157)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, SceneOperator.changeQuickRedirect, 11500157);
            }
            return this.operatorCode + "_UPPER";
        }

        public String getRangeLowerKey() {
            if (PatchProxy.isSupport(new Object[0], this, SceneOperator.changeQuickRedirect, 8375484)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, SceneOperator.changeQuickRedirect, 8375484);
            }
            return this.operatorCode + "_LOWER";
        }
    }
}
