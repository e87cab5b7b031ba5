/*
 * Fetches the history of one feature between two bounds and returns it in a form scripts can use.
 * The key and both bounds come from the arguments, and FeatureManager.getFeatureInRange does the
 * lookup. A null result becomes an empty JSONArray. The same DATA_ADAPTER_SWITCH rule as the
 * single-feature lookup decides whether arrays and collections are wrapped in a JSONArray.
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
 * 得到一段时间间隔内的历史特征
 */
public class FeatureIntervalBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isArgsValid(Object[] args) {
        Boolean bool;
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 10278332)) {
            bool = (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 10278332);
        } else {
            // Both bounds only need to be Numbers; they are read with longValue, so a Double
            // 1.5E12 becomes 1500000000000.
            bool = args != null && args.length == 3 && (args[0] instanceof String) && (args[1] instanceof Number) && (args[2] instanceof Number);
        }
        return bool.booleanValue();
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 16539949)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 16539949);
        }
        String key = (String) args[0];
        long start = ((Number) args[1]).longValue();
        long end = ((Number) args[2]).longValue();
        // The bounds are passed through as given, so their ordering and units are whatever
        // getFeatureInRange expects.
        Object featureValue = FeatureManager.getInstance().getFeatureInRange(key, start, end);
        if (featureValue == null) {
            return new JSONArray();
        } else {
            if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1) {
                return featureValue;
            } else {
                // An array, primitive or object, is copied element by element into a JSONArray,
                // and a Collection uses the collection constructor. Anything else, such as a
                // single Number, is returned as is.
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
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16449104) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16449104) : "featureByInterval";
    }
}
