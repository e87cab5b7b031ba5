/*
 * Watches feature updates and posts a "featureChanged" event when a monitored feature's value
 * differs from the last one seen for that key. Monitored base names come from updateFromJson or
 * addMonitoredFeature, and cloud feature JSON is handed to FeatureCloudProxy. On each update,
 * onFeatureUpdated strips numeric suffixes from the key to find its base name. With the blacklist
 * switch on, keys found unmonitored are remembered so later updates return early, and adding a
 * monitored name removes matching entries. All switches are read from FeatureManager's
 * featureKVConfig.
 */
package com.meituan.banma.matrix.feature;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.feature.pool.FeatureValue;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 根据 key 是否有在变化 发送告警
 *
 */
public class FeatureMonitor {

    /**
     * Base names, with "_[*]" removed, against which normalized keys are matched.
     */
    public Set<String> monitoredFeatures;
    /**
     * Raw keys already found unmonitored; consulted only while the blacklist switch equals 1.
     */
    public Set<String> blacklistedFeatures;
    /**
     * Last value per raw key, used to suppress repeat events. It is a plain ArrayMap with no
     * locking.
     */
    public ArrayMap<String, FeatureValue> lastFeatureValues;

    private static class FeatureMonitorHolder {
        public static FeatureMonitor INSTANCE = new FeatureMonitor();

        public static FeatureMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static FeatureMonitor getInstance() {
        return FeatureMonitorHolder.getInstance();
    }

    private FeatureMonitor() {
        monitoredFeatures = Collections.synchronizedSet(new HashSet<>());
        blacklistedFeatures = Collections.synchronizedSet(new HashSet<>());
        lastFeatureValues = new ArrayMap<>();
    }

    /**
     * An object may carry a "featureChanged" string and a "cloudFeatures" array. A bare array goes
     * to registerCloudFeature whole, and any other JSON is ignored.
     */
    public void updateFromJson(String dataJson) {
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }

        final JsonElement json = JsonUtils.parseJson(dataJson);
        if (json == null) {
            return;
        }

        if (json.isJsonObject()) {
            final JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            JsonElement featureChanged = jsonObject.get("featureChanged");
            if (featureChanged != null && featureChanged.isJsonPrimitive() && featureChanged.getAsJsonPrimitive().isString()) {
                applyFeatureChanged(featureChanged.getAsString());
            }
            JsonElement jsonElement = jsonObject.get("cloudFeatures");
            if (jsonElement != null && jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null) {
                    FeatureCloudProxy.getInstance().registerCloudFeature(jsonArray.toString());
                }
            }
        } else if (json.isJsonArray()) {
            FeatureCloudProxy.getInstance().registerCloudFeature(dataJson);
        }
    }

    private void applyFeatureChanged(String featureNames) {
        if (TextUtils.isEmpty(featureNames)) {
            return;
        }

        // Pieces are not trimmed, so "a, b" adds "a" and " b"; empty pieces are dropped by
        // addMonitoredFeature.
        for (String feature : featureNames.split(",")) {
            addMonitoredFeature(feature);
        }

    }

    public void addMonitoredFeature(String feature) {
        if (TextUtils.isEmpty(feature)) {
            return;
        }

        // For example, "speed_[*]" becomes "speed".
        String generFeature = feature.replace("_[*]", "");
        monitoredFeatures.add(generFeature);

        if (isBlacklistStrategyEnabled()) {
            // 从黑名单中移除
            if (blacklistedFeatures.contains(generFeature)) {
                blacklistedFeatures.remove(generFeature);
            }
            // Iterating a synchronized set requires locking it by hand. Entries whose normalized
            // form matches are removed; for example, "speed_3" normalizes to "speed".
            synchronized (blacklistedFeatures) {
                Iterator<String> iterator = blacklistedFeatures.iterator();
                while (iterator.hasNext()) {
                    if (generFeature.equals(normalizeFeatureName(iterator.next()))) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void onFeatureUpdated(String key, Object value) {

        // Master switch; when it is off, nothing is tracked or posted.
        if (!FeatureManager.getInstance().featureKVConfig.isChangeMonitorEnabled()) {
            return;
        }

        if (!hasMonitoredFeatures() || TextUtils.isEmpty(key) || value == null) {
            return;
        }

        // 在黑名单中则不需要重复判断了
        if (isBlacklistStrategyEnabled() && blacklistedFeatures.contains(key)) {
            return;
        }

        // Both branches strip every "_" followed by digits; for example, "acc_12_x" becomes
        // "acc_x".
        String feature = isBlacklistStrategyEnabled() ? normalizeFeatureName(key) : key.replaceAll("[_][0-9]+", "");
        // An unmonitored key is blacklisted by its raw form, so the contains check above catches
        // it next time.
        if (!monitoredFeatures.contains(feature)) {

            if (isBlacklistStrategyEnabled()) {
                blacklistedFeatures.add(key);
            }

            return;
        }

        // Equality of FeatureValue decides whether a change is reported, so a repeated value for a
        // key posts nothing.
        final FeatureValue featureValue = new FeatureValue(key, value);
        // 值未变化的 key 不再重复上报
        final FeatureValue lastFeatureValue = lastFeatureValues.containsKey(key) ? lastFeatureValues.get(key) : null;
        if (lastFeatureValue == null
                || !lastFeatureValue.equals(featureValue)) {
            lastFeatureValues.put(key, featureValue);
            Map<String, Object> currentFeatureValue = new HashMap<String, Object>();
            currentFeatureValue.put(key, value);
            // The single-entry map is sent as a DaBaiEvent named "featureChanged" through
            // MatrixEventBus.unpost.
            MatrixEventBus.getInstance().unpost(new AlgEvent.DaBaiEvent("featureChanged", currentFeatureValue, 1));
        }
    }

    private boolean hasMonitoredFeatures() {
        return monitoredFeatures != null && monitoredFeatures.size() >= 1;
    }

    private boolean isBlacklistStrategyEnabled() {
        return FeatureManager.getInstance().featureKVConfig.FEATURE_MONITOR_BLACK_STRATEGY_SWITCH == 1;
    }

    /**
     * Drops each underscore that is directly followed by a digit, together with the digit run
     * after it, and keeps other digits. For example, "v2" stays "v2" and "acc_12_x" becomes
     * "acc_x". Null or empty input, or any exception, returns the input.
     */
    private String normalizeFeatureName(String feature) {
        if (feature == null || feature.length() == 0) {
            return feature;
        }

        try {
            StringBuilder builder = new StringBuilder();
            int dotIndex = -1;
            int skipIndex = -1;

            for (int i = 0, size = feature.length(); i < size; i++) {
                char ch = feature.charAt(i);
                if (Character.isDigit(ch)) {
                    if (i > 0 && (i - 1 == dotIndex || i - 1 == skipIndex)) {
                        // skip
                        skipIndex = i;
                        dotIndex = -1;
                    } else {
                        // add
                        builder.append(ch);
                    }
                } else {
                    if ('_' == ch && i + 1 < size && Character.isDigit(feature.charAt(i + 1))) {
                        // skip next
                        dotIndex = i;
                    } else {
                        builder.append(ch);
                    }
                }
            }
            return builder.toString();
        } catch (Throwable e) {
            Logger2.error("FeatureMonitor", e);
        }

        return feature;
    }


}
