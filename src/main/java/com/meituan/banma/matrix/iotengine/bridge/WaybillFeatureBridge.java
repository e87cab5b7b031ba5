/*
 * Looks up a feature tied to one waybill, first under a local key and then under a cloud key, and
 * shapes the result for the script engine. The feature name joins a prefix, the waybill id and the
 * type. The mode flag chooses between isEnabled and getCurrentFeatureVersion for both lookups. An
 * empty JSONArray means neither key produced a value, and DATA_ADAPTER_SWITCH decides whether
 * arrays and collections are wrapped in a JSONArray.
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
 * 得到含有waybillId的特征，找不到时再查云端下发的对应特征
 */
public class WaybillFeatureBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isArgsValid(Object[] args) {
        Boolean bool;
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 15304443)) {
            bool = (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 15304443);
        } else {
            // Argument order is type, waybill id, mode flag, scene; the two strings come before
            // the two numbers.
            bool = args != null && args.length == 4 && (args[0] instanceof String) && (args[1] instanceof String) && (args[2] instanceof Number) && (args[3] instanceof Number);
        }
        return bool.booleanValue();
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 12297183)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 12297183);
        }
        String type = (String) args[0];
        String waybillId = (String) args[1];
        int isEnable = ((Number) args[2]).intValue();
        int scene = ((Number) args[3]).intValue();
        Object featureValue;
        // The id comes before the type with no separator: type "speed" and id "123" give
        // "_waybill_123speed".
        String key = "_waybill_" + waybillId + type;
        if (isEnable == 1) {
            featureValue = FeatureManager.getInstance().isEnabled(key, scene);
        } else {
            featureValue = FeatureManager.getInstance().getCurrentFeatureVersion(key, scene);
        }
        if (featureValue == null) {
            // Reached only when the first lookup gave null. With the same inputs the fallback key
            // is "cloud_waybill_123speed", queried with the same mode and scene.
            String key2 = "cloud_waybill_" + waybillId + type;
            if (isEnable == 1) {
                featureValue = FeatureManager.getInstance().isEnabled(key2, scene);
            } else {
                featureValue = FeatureManager.getInstance().getCurrentFeatureVersion(key2, scene);
            }
        }
        if (featureValue == null) {
            return new JSONArray();
        } else {
            // The switch is read on every call, so changing it takes effect for the next lookup.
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
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6591492) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6591492) : "featureWaybill";
    }
}
