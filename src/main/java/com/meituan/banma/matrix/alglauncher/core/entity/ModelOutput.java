/*
 * Base for model results that unwrap themselves into a ValueHolder through toResult.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.ValueHolder;

/**
 * @description: 模型输出结果基类
 */

public abstract class ModelOutput {
    abstract public <T> ValueHolder<T> toResult();

}
