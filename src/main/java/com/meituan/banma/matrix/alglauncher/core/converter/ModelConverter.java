package com.meituan.banma.matrix.alglauncher.core.converter;

import com.meituan.banma.matrix.alglauncher.core.model.Model;

import java.util.Map;

/**
 * @description: 模型加载转换器
 */

public interface ModelConverter<T extends Model> {
    /**
     * 模型转换
     */
    public T convert(String filePath, Map<String, Object> options) throws Exception;
}
