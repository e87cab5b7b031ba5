package com.meituan.banma.matrix.alglauncher.core.entity;

import android.support.annotation.Keep;

/**
 * @description: MTNN模型介入Tensor
 */
@Keep
public class MatrixTensor {
    /**
     * tensor名称
     */
    public String name;
    /**
     * tensor数据类型
     */
    public int type;
    /**
     * 浮点tensro数据
     */
    public float[] floats;
    /**
     * 整形tensro数据
     */
    public int[] ints;
    /**
     * 字节tensro数据
     */
    public byte[] bytes;
}
