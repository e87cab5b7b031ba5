package com.meituan.banma.matrix.alglauncher.core.entity;

import java.io.Serializable;

/**
 * @description: MTNN模型实体
 */

public abstract class MatrixEntity implements Serializable {

}
