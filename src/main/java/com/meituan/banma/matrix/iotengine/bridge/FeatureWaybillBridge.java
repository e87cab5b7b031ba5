/*
 * Looks up one waybill's feature for the IoT engine. Invoke builds a key from the waybill id and
 * the feature name, then reads either the historical or the current version for the given scene.
 * If that read yields null, it repeats the same read with a cloud-prefixed key.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

/**
 * 获取运单的特征
 */
public class FeatureWaybillBridge extends BaseIotFunction {

    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 4 || !(args[0] instanceof String) || !(args[1] instanceof String) ||
                !(args[2] instanceof Number) || !(args[3] instanceof Number)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        String featureName = (String) args[0];
        String waybillId = (String) args[1];
        // Mode 1 selects the historical version; 0, negatives and any other number select the
        // current one.
        int mode = ((Number)args[2]).intValue();
        int scene = ((Number)args[3]).intValue();

        // Id and name are joined with no separator, e.g. id "123" and name "speed" give
        // "_waybill_123speed".
        String key = "_waybill_" + waybillId + featureName;
        Object val;
        if (mode == 1) {
            val = FeatureManager.getInstance().getHistoricalFeatureVersion(key, scene);
        } else {
            val = FeatureManager.getInstance().getCurrentFeatureVersion(key, scene);
        }
        // 本地无值时回退到云端特征
        if (val == null) {
            String cloudKey = "cloud_waybill_" + waybillId + featureName;
            if (mode == 1) {
                val = FeatureManager.getInstance().getHistoricalFeatureVersion(cloudKey, scene);
            } else {
                val = FeatureManager.getInstance().getCurrentFeatureVersion(cloudKey, scene);
            }
        }

        // Null when both the local and the cloud key miss.
        return val;
    }

    @Override
    public String getName() {
        return "_featureWaybill";
    }
}
