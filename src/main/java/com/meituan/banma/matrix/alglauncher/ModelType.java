package com.meituan.banma.matrix.alglauncher;

/**
 * 模型类型: 每种类型有自己的转换器和计算器
 */
public enum ModelType {
    XGBOOST, TENSORFLOW, MTNN
}
