/*
 * Holds the switches and config strings for feature probe inspection as static shared state, and
 * turns two JSON config strings into a table from feature key to probe config. findFeatureConfig
 * asks MatrixKVConfig first when FEATURE_DETECT_CONFIG_SWITCH is 1, and otherwise falls back to
 * the local table, which loadLocalFeatureConfig builds on first lookup. getDetectFeatureList
 * caches the comma-split DETECT_FEATURES. refresh, only in the daemon process, waits for the first
 * emitted config and then initializes FeatureDetectorManager.
 */
package com.meituan.banma.matrix.feature.detector;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

@Scene
public class FeatureDetectConfig extends BaseSceneConfig2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FEATURE_DETECT_TAG = "FeatureDetectConfig";

    public static int FEATURE_DETECT_SWITCH;

    public static int MAX_LOG_NUM = 100;
    //拉取云配端侧配置定义为1，否则定义为0
    public static int FEATURE_DETECT_CONFIG_SWITCH;
    //定义为云配端侧配置逻辑
    public static String FEATURE_DETECT_CONFIG = "";
    public static String FEATURE_DETECT_CONFIG_ANDROID = "";

    public static int FEATURE_STORAGE_MONITOR_SWITCH;

    public static String FEATURE_DETECT_START_DSL = "";// Domain Specific Language(领域特定语言)
    public static String DETECT_FEATURES = "";
    /**
     * Cached result of splitting DETECT_FEATURES; stays null while that string is empty.
     */
    public static String[] detectFeatureList = null;
    /**
     * Maps each feature key to its probe config; null until the first load.
     */
    public static HashMap<String, FeatureConfig.Config> localFeatureConfig = null;

    public FeatureDetectConfig() {
    }

    /**
     * 获取本次探针巡检的 feature列表
     */
    public static String[] getDetectFeatureList() {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and its
        // result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2275584)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2275584);
        }
        // The split runs once, so later changes to DETECT_FEATURES are not seen. For example,
        // "a,b" gives ["a","b"]; trailing empty pieces are dropped by split.
        if (detectFeatureList == null && !TextUtils.isEmpty(DETECT_FEATURES)) {
            detectFeatureList = DETECT_FEATURES.split(",");
        }
        return detectFeatureList;
    }

    /**
     * 加载本地的配置信息
     */
    public static void loadLocalFeatureConfig() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 9539032)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 9539032);
            return;
        }
        try {
            // An existing map is reused, so a repeated call merges entries into it rather than
            // replacing it.
            if (localFeatureConfig == null) {
                localFeatureConfig = new HashMap<>();
            }
            List<FeatureConfig.Config> list = new ArrayList<>();
            List<FeatureConfig.Config> listConfig = JsonUtils.fromJsonArray(FEATURE_DETECT_CONFIG, FeatureConfig.Config.class);
            List<FeatureConfig.Config> listAndroidConfig = JsonUtils.fromJsonArray(FEATURE_DETECT_CONFIG_ANDROID, FeatureConfig.Config.class);
            // fromJsonArray results that are null are skipped, so one empty or missing string
            // still lets the other load.
            if (listConfig != null){
                list.addAll(listConfig);
            }
            if (listAndroidConfig != null) {
                list.addAll(listAndroidConfig);
            }
            // Android entries are added after the common ones, so for a shared key the Android
            // config overwrites the common one.
            for (FeatureConfig.Config item : list) {
                // A non-empty key wins over keyList; an item with both empty is ignored.
                if (!TextUtils.isEmpty(item.key)) {
                    localFeatureConfig.put(item.key, item);
                } else if (!TextUtils.isEmpty(item.keyList)) {
                    // Each name in a keyList such as "a,b" maps to the same item object.
                    String[] arr = item.keyList.split(",");
                    if (arr == null || arr.length == 0) continue;
                    for (String s : arr) {
                        localFeatureConfig.put(s, item);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is counted once under "FEATURE_DETECT_CONFIG"/"featureConfigError"
            // and logged; entries already put stay in the map.
            FeatureDetectResultBean featureDetectResultBean = new FeatureDetectResultBean("FEATURE_DETECT_CONFIG", "featureConfigError", 1);
            IotEngineMonitorNew.getInstance().addEventCount("matrix_feature_monitor", featureDetectResultBean.toMap(), featureDetectResultBean.count);
            Logger2.error(FEATURE_DETECT_TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 查找特征对应的探针配置
     */
    public static FeatureConfig.Config findFeatureConfig(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 8955316)) {
            return (FeatureConfig.Config) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 8955316);
        }
        // A remote config from MatrixKVConfig wins only when the switch is 1 and it returns
        // non-null; otherwise the local table answers.
        if (FEATURE_DETECT_CONFIG_SWITCH == 1) {
            FeatureConfig.Config config = MatrixKVConfig.getFeatureConfig(key);
            if (config != null) {
                return config;
            }
        }

        // The table loads lazily and only while null, so a later call to loadLocalFeatureConfig is
        // needed to pick up new JSON strings.
        if (localFeatureConfig == null) {
            loadLocalFeatureConfig();
        }
        // Returns null for a key with no entry in the table.
        return localFeatureConfig.get(key);
    }

    @Override
    public BaseSceneConfig2 refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9296637)) {
            return (BaseSceneConfig2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9296637);
        }
        BaseSceneConfig2 refresh = super.refresh();
        // Detector init is limited to the process named "daemon"; other processes only refresh.
        if (AppContext.getContext() != null && "daemon".equals(ProcessUtils2.getProcessName(AppContext.getContext()))) {
            // take(1) keeps just the first emitted config, so each refresh call triggers init at
            // most once.
            this.sceneConfigBehavior.take(1).subscribe(new Action1<BaseSceneConfig2>() {
                @Override
                public void call(BaseSceneConfig2 baseSceneConfig2) {
                    onConfigReady(baseSceneConfig2);
                }

                public void onConfigReady(BaseSceneConfig2 config) {
                    FeatureDetectorManager.getInstance().init();
                }
            });
        }
        return refresh;
    }

    @Override
    public String getSceneKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8214495)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8214495);
        }
        return "MATRIX_KV_SCENE";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
