/*
 * Collects output tensors and turns them into a map from tensor name to its data array. For each
 * tensor, the array is picked from floats, ints or bytes by type code 1, 2 or 3.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.ValueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: MTNN模型结果
 */

public class MatrixOutputs extends ModelOutput {
    /**
     * 模型所有Tensor输出
     */
    public List<MatrixTensor> tensors;

    public MatrixOutputs() {
        tensors = new ArrayList<>();
    }

    @Override
    public ValueHolder<Map> toResult() {
        Map results = new HashMap();

        // tensor类型：1 浮点，2 整形，3 字节
        for (MatrixTensor tensor : tensors) {
            if (1 == tensor.type) {
                // Arrays go into the map by reference, and a repeated name keeps only the last
                // tensor's array.
                results.put(tensor.name, tensor.floats);
            } else if (2 == tensor.type) {
                results.put(tensor.name, tensor.ints);
            } else if (3 == tensor.type) {
                results.put(tensor.name, tensor.bytes);
            } else {
                // Any other type code throws, so no partial map is returned.
                throw new IllegalArgumentException("MTNN output type invalidate");
            }
        }

        ValueHolder<Map> valueHolder = new ValueHolder<>();
        valueHolder.setValue(results);
        return valueHolder;
    }
}
