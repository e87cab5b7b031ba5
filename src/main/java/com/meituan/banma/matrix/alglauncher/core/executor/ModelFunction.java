/*
 * Contract for running a named function of a model on one input, returning its output.
 */
package com.meituan.banma.matrix.alglauncher.core.executor;

import com.meituan.banma.matrix.alglauncher.core.entity.MatrixEntity;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;

public interface ModelFunction {
    ModelOutput run(String function, MatrixEntity modelInput) throws Exception;
}
