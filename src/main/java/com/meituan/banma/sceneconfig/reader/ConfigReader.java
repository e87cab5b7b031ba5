/*
 * Contract for filling a scene config bean in place from a data source; BaseSceneConfig.read
 * delegates here.
 */
package com.meituan.banma.sceneconfig.reader;

import android.support.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

/**
 * 负责从数据源中读数据，更新配置bean
 *
 * 1. 根据场景名称，构建数据源的key
 * 2. 从数据源中读数据，根据java的反射机制，更新配置bean
 */

public interface ConfigReader<T extends BaseSceneConfig> {
    void read(@NonNull T config);
}
