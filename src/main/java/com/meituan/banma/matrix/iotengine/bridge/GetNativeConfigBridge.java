/*
 * Reads one config value for a scene from two sources in order. First it checks the scene configs
 * held by CmdCenter, reading a field by name through reflection. If none of them gives a value, it
 * uses the key-value map kept in NewSceneStorage for the scene key. The third argument is returned
 * when neither source has the key.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.base.common.utils.ReflectUtil;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.matrix.base.cmdcenter.storage.NewSceneStorage;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.Map;

public class GetNativeConfigBridge extends BaseIotFunction {
    @Override
    public boolean checkArgs(Object[] args) {
        // args[2] is not type-checked, so any object, including null, may serve as the default.
        if (args == null || args.length != 3 || !(args[0] instanceof String) || !(args[1] instanceof String)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        String sceneKey = (String) args[0];
        String configKey = (String) args[1];
        Object defaultValue = args[2];

        Map<String, BaseSceneConfig2> allConfig = CmdCenter.getInstance().getSceneMap();
        // Returns on the first config whose scene key matches and whose named field is non-null; a
        // match with a null field falls through to the storage lookup.
        for (Map.Entry<String, BaseSceneConfig2> entry : allConfig.entrySet()) {
            BaseSceneConfig2 sceneConfig1 = entry.getValue();
            if (TextUtils.equals(sceneKey, sceneConfig1.getSceneKey())) {
                if (ReflectUtil.getFieldByName(sceneConfig1, configKey) != null) {
                    Object result = ReflectUtil.getFieldByName(sceneConfig1, configKey);
                    return result == null ? defaultValue : result;
                }
            }
        }
        Map<String, Object> sceneMap = NewSceneStorage.getInstance().getMap(sceneKey);
        if (sceneMap == null || sceneMap.size() == 0) {
            return defaultValue;
        }
        if (sceneMap.containsKey(configKey)) {
            // A key stored with a null value returns null, not the default.
            return sceneMap.get(configKey);
        } else {
            return defaultValue;
        }
    }

    @Override
    public String getName() {
        return "_getNativeConfig";
    }
}
