/*
 * Builds a data-source key by joining scene name and field name with an underscore, e.g. "order"
 * and "timeout" give "order_timeout".
 */
package com.meituan.banma.sceneconfig.scene;

import android.support.annotation.NonNull;

/**
 * 场景key的默认构建方法是${sceneName}_${fieldName}
 */

public class DefaultSceneKeyProvider implements SceneKeyProvider {
    @Override
    public @NonNull String buildKey(@NonNull String sceneName, @NonNull String fieldName) {
        return sceneName + "_" + fieldName;
    }
}
