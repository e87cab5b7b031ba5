/*
 * Keeps one CommonDetectModel for each key listed in IoTModelConfig.COMMON_DETECT_MODEL, held in a
 * concurrent map that both the startup and refresh paths use. initialize restores ModelInfo JSON
 * saved in CIP storage, rebuilds the models and starts loading them. In the daemon process it
 * first registers the OccupancyDetector bridge. loadModelInfo2 selects the keys that shouldRefresh
 * flags and passes one ModelEntry per key to IotModel. Each completion callback saves the returned
 * ModelInfo, replaces the model when it was updated, stamps the check time and loads it. The saved
 * JSON and the check times kept in DataBoardCore decide what is restored and refreshed later.
 */
package com.meituan.banma.matrix.model.common;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.common.bridge.OccupancyDetector;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.model.v2.ModelEntry;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton reached through getInstance. The private constructor runs once, when SingletonHolder
 * is first initialised.
 */
public class CommonDetectModelManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single detector instance kept for the life of the singleton. registerRuntimeCallback hands
     * it to NativeBridgeManager.
     */
    public OccupancyDetector bridge;
    /**
     * Keyed by ModelInfo.modelKey. As a ConcurrentHashMap it rejects null keys, so a ModelInfo
     * with a null modelKey throws on put.
     */
    public Map<String, CommonDetectModel> models;
    /**
     * Holds each model's ModelInfo as a JSON string, so the data outlives process restarts.
     */
    public CIPStorageCenter storage;

    public static CommonDetectModelManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4003347)) {
            return (CommonDetectModelManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4003347);
        }
        // Holder-class idiom: the JVM builds the instance on the first call, and class
        // initialisation runs only once even when several threads call at the same time.
        return SingletonHolder.getInstance();
    }

    private CommonDetectModelManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3085470)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3085470);
            return;
        }
        this.models = new ConcurrentHashMap<>();
        this.bridge = new OccupancyDetector();
        this.storage = CIPStorageCenter.instance(MatrixBase.getAppContext(), "iot_common_model_info_storage", 2);
    }

    public void initialize() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6974647)) {
            // When no keys are configured, nothing is set up and the bridge is not registered.
            if (IoTModelConfig.COMMON_DETECT_MODEL == null || IoTModelConfig.COMMON_DETECT_MODEL.length == 0) {
                return;
            }
            // The bridge is registered only in the daemon process, but cached models are restored
            // in every process that calls this.
            if (FeatureUtils.isDaemonProcess()) {
                registerRuntimeCallback();
            }
            restoreCachedModels();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6974647);
        }
    }

    private void restoreCachedModels() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1503872)) {
            if (IoTModelConfig.COMMON_DETECT_MODEL != null && IoTModelConfig.COMMON_DETECT_MODEL.length != 0) {
                for (String configKey : IoTModelConfig.COMMON_DETECT_MODEL) {
                    // The empty default means nothing has been saved for this key, so the key is
                    // skipped.
                    String storedJson = this.storage.getString(configKey, "");
                    if (!TextUtils.isEmpty(storedJson)) {
                        // loadModelInfo2 writes the JSON under modelInfo.modelKey, and it is read
                        // back here under the configured key. The model goes into the map under
                        // the parsed modelKey.
                        ModelInfo modelInfo = JsonUtils.fromJson3(storedJson, ModelInfo.class);
                        if (modelInfo != null) {
                            this.models.put(modelInfo.modelKey, new CommonDetectModel(modelInfo));
                        } else {
                            // If parsing yields null, the entry is blanked so later starts skip
                            // it.
                            this.storage.setString(configKey, "");
                        }
                    }
                }
                // Loading starts only after every stored entry has been parsed. It covers every
                // model in the map, including any left from an earlier call.
                for (String key : this.models.keySet()) {
                    final CommonDetectModel model = this.models.get(key);
                    if (model != null) {
                        // The result of load is only logged. A model that fails to load stays in
                        // the map.
                        model.load(new BaseModel.LoadCallback() {
                            @Override
                            public void onSuccess() {
                                Logger2.info("CommonDetectModelManager", "registerCommonDetectModel() " + model.modelKey + " is ready");
                            }

                            @Override
                            public void onFailure() {
                                Logger2.error("CommonDetectModelManager", "registerCommonDetectModel() " + model.modelKey + " prepare error");
                            }
                        });
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1503872);
        }
    }

    /**
     * Requests fresh model info for the configured keys that need it, and does nothing when none
     * do. Results arrive through the callback attached to each ModelEntry.
     */
    public void loadModelInfo2() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11754372)) {
            if (IoTModelConfig.COMMON_DETECT_MODEL != null && IoTModelConfig.COMMON_DETECT_MODEL.length != 0) {
                String[] modelKeys = IoTModelConfig.COMMON_DETECT_MODEL;
                List pendingKeys = new ArrayList();
                for (int i = 0; i < modelKeys.length; i++) {
                    String modelKey = modelKeys[i];
                    if (shouldRefresh(modelKey)) {
                        pendingKeys.add(modelKey);
                    }
                }
                // Skipping an empty batch means addRegions is never called with zero entries.
                if (pendingKeys.size() >= 1) {
                    ModelEntry[] entries = new ModelEntry[pendingKeys.size()];
                    for (int i = 0; i < pendingKeys.size(); i++) {
                        // This final copy is captured by the callbacks, so their log lines name
                        // the requested key.
                        final String pendingKey = (String) pendingKeys.get(i);
                        // Every requested key uses the fixed dimension value "1".
                        entries[i] = new ModelEntry.Builder().setModelKey(pendingKey).setDimensionValue("1").setDefaultModel(new ModelCallback() {
                            @Override
                            public void onFinished(ModelInfo modelInfo, boolean updated) {
                                // The info is saved before loading, so the next initialize
                                // restores it even if the load below fails.
                                CommonDetectModelManager.this.storage.setString(modelInfo.modelKey, JsonUtils.toJson2(modelInfo));
                                CommonDetectModel commonDetectModel = CommonDetectModelManager.this.models.get(modelInfo.modelKey);
                                // An existing model is reused unless updated is true. For example,
                                // with updated false and a model already present, the new JSON is
                                // saved but the in-memory model keeps its previous ModelInfo.
                                if (commonDetectModel == null || updated) {
                                    commonDetectModel = new CommonDetectModel(modelInfo);
                                }
                                CommonDetectModelManager.this.models.put(modelInfo.modelKey, commonDetectModel);
                                // Stamping the current corrected time restarts this key's interval
                                // in shouldRefresh, which reads it back under the same
                                // getCheckTimeKey.
                                DataBoardCore.getInstance().putLocal(commonDetectModel.getCheckTimeKey(), Long.valueOf(TimeSync.getCorrectedTime()));
                                // load is called on every completion, including when the existing
                                // model was reused.
                                commonDetectModel.load(new BaseModel.LoadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Logger2.info("CommonDetectModelManager", "loadModelInfo() " + pendingKey + " is ready");
                                    }

                                    @Override
                                    public void onFailure() {
                                        Logger2.error("CommonDetectModelManager", "loadModelInfo() " + pendingKey + " prepare error");
                                    }
                                });
                            }

                            @Override
                            public void onError(ModelInfo modelInfo, String message) {
                                // On error nothing is saved or stamped, so the key is still
                                // eligible for refresh on the next call.
                                Logger2.error("CommonDetectModelManager", message);
                            }
                        }).build();
                    }
                    IotModel.getInstance().addRegions(entries);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11754372);
        }
    }

    // A model is refreshed when unknown, when its check interval (minutes) has passed, or when its local file is missing.
    private boolean shouldRefresh(String modelKey) {
        if (PatchProxy.isSupport(new Object[]{modelKey}, this, changeQuickRedirect, 12617424)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{modelKey}, this, changeQuickRedirect, 12617424)).booleanValue();
        }
        CommonDetectModel commonDetectModel = this.models.get(modelKey);
        if (commonDetectModel == null) {
            return true;
        }
        // A missing timestamp reads as 0, which makes the elapsed time very large, so the model
        // counts as expired.
        long lastCheckTime = DataBoardCore.getInstance().getLong(commonDetectModel.getCheckTimeKey(), 0L);
        // The interval is multiplied in int arithmetic before it is compared with the long
        // difference. For example, 30 minutes gives 30*60*1000 = 1,800,000 ms. Values above 35,791
        // minutes overflow int and wrap.
        boolean expired = TimeSync.getCorrectedTime() - lastCheckTime > commonDetectModel.isDownloadCheckPassed() * 60 * 1000;
        ModelFile localModel = commonDetectModel.loadLocalModel();
        boolean missing = localModel == null || !localModel.exists();
        // Either condition alone triggers a refresh, so a recent check time does not prevent a
        // refresh when the file is missing.
        if (expired || missing) {
            return true;
        }
        return false;
    }

    /**
     * Registers a wrapper whose key is the detector's function name and whose bridge is this
     * manager's single OccupancyDetector.
     */
    private void registerRuntimeCallback() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6648051)) {
            NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.NativeBridge() {
                @Override
                public String getKey() {
                    return CommonDetectModelManager.this.bridge.getFunctionName();
                }

                @Override
                public BaseIotFunction getBridge() {
                    return CommonDetectModelManager.this.bridge;
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6648051);
        }
    }

    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final CommonDetectModelManager INSTANCE = new CommonDetectModelManager();

        public static CommonDetectModelManager getInstance() {
            return INSTANCE;
        }
    }
}
