/*
 * Keeps a shared registry of value-type feature providers. When the feature system is enabled and
 * a key has been replayed, a registered provider's result is unwrapped to its first element.
 * register fills poolMap only while the feature system is enabled. fetchValue always runs the
 * provider's compute before deciding whether to unwrap, so the computation happens even when the
 * result is passed straight through.
 */
package com.meituan.banma.matrix.feature.pool;

import android.util.ArrayMap;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.FeatureRecorder;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class FeatureCache {

    public static ArrayMap<String, ValueFeature> poolMap;

    static {
        poolMap = new ArrayMap<>();
    }

    /**
     * Providers that are not ValueFeature are ignored, and a second provider with the same key
     * replaces the first in poolMap.
     */
    public static void register(FeatureProvider featureProvider) {
        if (!FeatureManager.isEnabled()) {
            return;
        }
        if (featureProvider instanceof ValueFeature) {
            poolMap.put(featureProvider.getKey(), (ValueFeature) featureProvider);
        }
    }

    /**
     * Example: a registered, replayed key whose compute returns int[]{5, 7} yields the boxed
     * Integer 5. A null value, an empty array or list, or any other type comes back unchanged.
     */
    public static Object fetchValue(String key, FeatureProvider provider, int version, int timeout) {
        Object value = provider.compute(version, timeout);
        if (!isFeatureEnabled(key)) {
            return value;
        }
        if (poolMap.containsKey(key) && value != null) {
            Class type = value.getClass();
            if (type.isArray() && Array.getLength(value) >= 1) {
                return Array.get(value, 0);
            } else if (type.equals(ArrayList.class)) {
                ArrayList list = (ArrayList) value;
                if (list.size() >= 1) {
                    return list.get(0);
                }
            }
        }
        return value;
    }

    public static Object fetchValue(String key, FeatureProvider provider, long version, long timeout) {
        Object value = provider.compute(version, timeout);
        if (!isFeatureEnabled(key)) {
            return value;
        }
        if (poolMap.containsKey(key) && value != null) {
            Class type = value.getClass();
            if (type.isArray() && Array.getLength(value) >= 1) {
                return Array.get(value, 0);
            } else if (type.equals(ArrayList.class)) {
                ArrayList list = (ArrayList) value;
                if (list.size() >= 1) {
                    return list.get(0);
                }
            }
        }
        return value;
    }

    public static boolean isFeatureEnabled(String key) {
        return FeatureManager.isEnabled() && FeatureRecorder.isReplayed(key);
    }
}
