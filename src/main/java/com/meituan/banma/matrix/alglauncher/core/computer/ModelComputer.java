package com.meituan.banma.matrix.alglauncher.core.computer;

import com.meituan.banma.matrix.alglauncher.core.entity.MatrixEntity;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.model.Model;

/**
 * 模型计算器
 * @param <M> {{@link Model Model}}
 * @param <Input> 模型输入实体 {{@link MatrixEntity}}
 * @param <Output> 模型输出实体 {{@link ModelOutput}}
 */
public interface ModelComputer<M extends Model, Input extends MatrixEntity, Output extends ModelOutput> {
    /**
     * @param mm {@link ModelMeta}
     * @param input {@link MatrixEntity}
     * @return {@link ModelOutput}
     * @throws Exception 运行时异常
     */
    Output compute(ModelMeta<M> mm, Input input) throws Exception;
}
