/*
 * Holds a double[] prediction and, on toResult, returns it inside a new ValueHolder; toString
 * prints the array's contents.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.ValueHolder;

import java.util.Arrays;

public class XgboostModelOutput2 extends ModelOutput {
    public double[] prediction;

    public void setPrediction(double[] prediction) {
        this.prediction = prediction;
    }

    @Override
    public String toString() {
        return "XgboostModelOutput{" +
                "prediction=" + Arrays.toString(prediction) +
                '}';
    }

    @Override
    public ValueHolder<double[]> toResult() {
        final ValueHolder<double[]> valueHolder = new ValueHolder<>();
        valueHolder.setValue(prediction);
        return valueHolder;
    }
}
