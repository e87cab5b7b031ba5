/*
 * Wraps the float prediction array from an XGBoost model so callers can unwrap it through
 * toResult.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.ValueHolder;

import java.util.Arrays;

/**
 * @description: 模型输出结果
 */

public class XgboostModelOutput extends ModelOutput {

    public float[] prediction;

    public void setPrediction(float[] prediction) {
        this.prediction = prediction;
    }

    @Override
    public String toString() {
        return "XgboostModelOutput{" +
                "prediction=" + Arrays.toString(prediction) +
                '}';
    }

    @Override
    public ValueHolder<float[]> toResult() {
        // The holder gets the same array reference, not a copy, and gets null if setPrediction was
        // never called.
        ValueHolder<float[]> valueHolder = new ValueHolder<>();
        valueHolder.setValue(prediction);
        return valueHolder;
    }
}
