/*
 * Turns the remote scene config stored under the ALG_DYNAMIC_DEPLOY key into a list of AlgModel
 * objects, and keeps stored drainage entries in step with each config load. loadModelExecutors
 * walks each MODEL_-prefixed entry and parses its JSON into ModelInfo. It skips entries whose key,
 * model body or start config fail a check, and sets a model's flags from either the drainage
 * switch or a matching SWITCH_ entry. onConfigLoaded receives the loaded map and removes a stored
 * MODEL_x_DRAINAGE entry whenever MODEL_x arrives without its drainage partner. isSwitchOn reads
 * the same SWITCH_ entries for other callers.
 */
package com.meituan.banma.matrix.algdeploy.config;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgModel;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.matrix.base.cmdcenter.storage.SceneStorage;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 远程配置管理类
 */
@Scene
public class AlgDeployConfig extends BaseSceneConfig2 {
    public static final String TAG = "AlgDeployConfig";
    public static final String SWITCH_PREFIX = "SWITCH_";
    public static final String MODEL_PREFIX = "MODEL_";
    public static final String DRAINAGE_POSTFIX = "_DRAINAGE";

    public static final int TIMER_DSL_CHECK_SWITCH = 1;
    public static final float TIMER_INTERVAL_CHECK_FACTOR = 0.8f;
    public static final int TIMER_INTERVAL_CHECK_SWITCH = 1;

    @Override
    public int getFetchTime() {
        return 1;
    }

    @Override
    public boolean usesRemoteStorage() {
        return true;
    }

    @Override
    public String getSceneKey() {
        return "ALG_DYNAMIC_DEPLOY";
    }

    /**
     * Returns an empty list when the scene has no config; otherwise only entries that pass every
     * check below are added, in the map's iteration order.
     */
    public List<AlgModel> loadModelExecutors() {
        List<AlgModel> models = new ArrayList<>();
        Map<String, String> remoteConfig = getSceneConfig();
        if (null == remoteConfig || remoteConfig.size() == 0) {
            return models;
        }
        for (Map.Entry<String, String> entry : remoteConfig.entrySet()) {
            String modelName = entry.getKey();
            String modelContent = entry.getValue();
            if (TextUtils.isEmpty(modelName)
                    || TextUtils.isEmpty(modelContent)
                    || !modelName.startsWith(MODEL_PREFIX)) {
                continue;
            }

            ModelInfo modelInfo = JsonUtils.fromJson3(modelContent, ModelInfo.class);
            if (modelInfo == null) {
                Logger2.error(TAG, "model " + modelName + " parse error. value " + modelContent);
                continue;
            }

            // The key must equal MODEL_ plus the parsed modelKey, so an entry named
            // MODEL_abc_DRAINAGE needs modelKey "abc_DRAINAGE"; any mismatch is logged and
            // skipped.
            if (!TextUtils.equals(modelName, MODEL_PREFIX + modelInfo.modelKey)) {
                Logger2.error(TAG, "model " + modelName + " not match " + modelInfo.modelKey);
                continue;
            }
            if (TextUtils.isEmpty(modelInfo.model)) {
                Logger2.error(TAG, "model " + modelName + " content is empty.");
                continue;
            }
            if (TextUtils.isEmpty(modelInfo.startCfg)) {
                Logger2.error(TAG, "model " + modelName + " without start config.");
                continue;
            }

            AlgModel model = new AlgModel(modelInfo);

            // A drainage model needs both the drainage environment type and the _DRAINAGE key
            // suffix; when the global drainage switch is not 1 it is dropped from the list
            // entirely rather than added disabled.
            if (ModelInfo.DRAINAGE_ENVIRONMENT_TYPE == modelInfo.environmentType && modelName.endsWith(DRAINAGE_POSTFIX)) {
                if (IotModel.getInstance().iotModelConfig.MODEL_DRAINAGE_SWITCH != 1) {
                    Logger2.info(TAG, modelInfo.modelKey + " drainage switch off.");
                    continue;
                } else {
                    // 引流模型直接开启
                    model.enabled = true;
                    Logger2.info(TAG, modelInfo.modelKey + " drainage switch on.");
                }
            }

            String swKey = SWITCH_PREFIX + modelInfo.modelKey;
            String swValue = getSceneValue(swKey);
            // flags becomes 1 if drainage already enabled the model or the SWITCH_ entry for its
            // modelKey reads exactly "1.0"; a value such as "1" leaves flags untouched.
            if (model.enabled || TextUtils.equals(swValue, "1.0")) {
                model.flags = 1;
            }

            models.add(model);
        }
        return models;
    }

    public boolean isSwitchOn(String name) {
        String swKey = SWITCH_PREFIX + name;
        String swValue = getSceneValue(swKey);
        // Exact string comparison with "1.0", so a missing value or "1" gives false.
        return "1.0".equals(swValue);
    }

    @Override
    public void onConfigLoaded(Map<String, Object> configs) {
        // An empty or null map removes nothing from storage.
        if (null == configs || configs.size() == 0) {
            Logger2.info(TAG, "configs empty");
            return;
        }

        for (Map.Entry<String, Object> entry : configs.entrySet()) {
            String key = entry.getKey();
            // Example: a load holding MODEL_abc but no MODEL_abc_DRAINAGE removes the stored key
            // ALG_DYNAMIC_DEPLOY_MODEL_abc_DRAINAGE from SceneStorage.
            if (key.startsWith(MODEL_PREFIX) && !key.endsWith(DRAINAGE_POSTFIX) &&
                    !configs.containsKey(key + DRAINAGE_POSTFIX)) {
                // 当前模型更新，但是无对应的引流模型，移除上次可能存在的引流模型
                SceneStorage.getInstance().remove2(getSceneKey() + "_" + key + DRAINAGE_POSTFIX);
            }
        }
    }
}
