/*
 * Engine function named cacheFeature that records a value in FeatureManager at a caller-given
 * timestamp, under the feature name prefixed with "_drainage" so drainage features stay apart from
 * others. Returns true once recorded, and false as its fallback.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

/**
 * 引流模型缓存特征，特征名加上_drainage前缀后存入FeatureManager
 */
public class DrainageCacheFeature extends BaseIotFunction {

    @Override
    public String getName() {
        return "cacheFeature";
    }

    @Override
    public Object getFallback() {
        return false;
    }

    @Override
    public boolean checkArgs(Object[] args) {
        // Exactly three arguments: a String name, a value of any type, and a Number timestamp.
        if (args == null
                || args.length != 3
                || !(args[0] instanceof String)
                || !(args[2] instanceof Number)) {
            return false;
        }
        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        String featureName = "_drainage" + args[0];
        Object value = args[1];
        // A fractional timestamp is truncated by intValue, e.g. 12.7 becomes 12.
        int timestamp = ((Number) args[2]).intValue();

        FeatureManager.getInstance().recordFeatureAt(featureName, value, timestamp);
        return true;
    }
}
