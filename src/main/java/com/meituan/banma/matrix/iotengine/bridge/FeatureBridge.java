/*
 * Reads the current value of a named feature from FeatureManager for a given scene and adapts it
 * for the script engine. The second argument picks the query: 1 asks isEnabled, and any other
 * number asks getCurrentFeatureVersion. A missing value becomes an empty JSONArray. When
 * IoTEngineConfig.DATA_ADAPTER_SWITCH is not 1, arrays and collections are wrapped in a JSONArray,
 * while other values pass through unchanged.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

import org.json.JSONArray;

/**
 * 得到最新的特征，通用方法
 */
public class FeatureBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isArgsValid(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 5177690)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 5177690)).booleanValue();
        }
        // Exactly three arguments are required: the feature key, the mode flag and the scene, in
        // that order.
        return args != null && args.length == 3
                && (args[0] instanceof String)
                && (args[1] instanceof Number)
                && (args[2] instanceof Number);
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 10890210)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 10890210);
        }
        String key = (String) args[0];
        int isEnable = ((Number) args[1]).intValue();
        int scene = ((Number) args[2]).intValue();
        Object featureValue;
        // Only the exact value 1 selects the enabled check; 0, 2 or -1 all fall through to the
        // version lookup.
        if (isEnable == 1) {
            featureValue = FeatureManager.getInstance().isEnabled(key, scene);
        } else {
            featureValue = FeatureManager.getInstance().getCurrentFeatureVersion(key, scene);
        }
        if (featureValue == null) {
            return new JSONArray();
        } else {
            // With the switch set to 1 the raw object goes back untouched, so arrays and
            // collections are not converted.
            if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1) {
                return featureValue;
            } else {
                if (featureValue.getClass().isArray()) {
                    return new JSONArray(featureValue);
                } else if (featureValue instanceof Collection) {
                    return new JSONArray((Collection) featureValue);
                } else {
                    return featureValue;
                }
            }
        }
    }

    @Override
    public String getName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11810380) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11810380) : "feature";
    }
}
