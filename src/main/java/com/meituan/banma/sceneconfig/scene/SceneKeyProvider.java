package com.meituan.banma.sceneconfig.scene;

import android.support.annotation.NonNull;

/**
 * 提供数据源key的构建方法
 */

public interface SceneKeyProvider {
    /**
     * 构建数据源的key
     *
     * @param sceneName 场景名称
     * @param fieldName 变更项名称，对应配置bean内部的变量
     */
    @NonNull String buildKey(@NonNull String sceneName, @NonNull String fieldName);
}
