/*
 * Exposes a ranged feature lookup to the IoT engine as _featureByInterval: checkArgs requires a
 * string key and two numbers, and invoke turns those numbers into long start and end times before
 * asking FeatureManager for that key's values in the range.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

/**
 * 获取特征
 */
public class FeatureByIntervalBridge extends BaseIotFunction {
    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 3 || !(args[0] instanceof String) || !(args[1] instanceof Number) || !(args[2] instanceof Number)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        String featureKey = (String) args[0];
        // Any Number is accepted, so a fractional value is truncated toward zero by longValue.
        long startTime = ((Number) args[1]).longValue();
        long endTime = ((Number) args[2]).longValue();
        return FeatureManager.getInstance().getFeatureInRange(featureKey, startTime, endTime);
    }

    @Override
    public String getName() {
        return "_featureByInterval";
    }
}
