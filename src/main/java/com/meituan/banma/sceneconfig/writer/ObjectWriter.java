package com.meituan.banma.sceneconfig.writer;

import android.support.annotation.NonNull;

/**
 * 场景对象写入工具
 */
public interface ObjectWriter<T> {

    /**
     * 写入场景对应的模型数据
     *
     * @param scene 场景名
     * @param data  场景对应的模型数据
     */
    void write(@NonNull String scene, @NonNull T data) throws Throwable;
}
