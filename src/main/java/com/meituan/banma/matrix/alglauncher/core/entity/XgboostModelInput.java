/*
 * Holds input for an XGBoost model as one flat double array plus a size field. fillDenseArray
 * builds the array from rows, while size is set separately through setSize.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import java.util.Arrays;

/**
 * @description: Xgboost 模型输入
 */

public class XgboostModelInput extends MatrixEntity {
    public int size;
    /**
     * 矩阵数据
     */
    public double[] denseArray;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public double[] getDenseArray() {
        return denseArray;
    }

    @Override
    public String toString() {
        return "XgboostModelInput{" +
                "size=" + size +
                ", denseArray=" + Arrays.toString(denseArray) +
                '}';
    }

    public void fillDenseArray(Object[] inputs) {
        // Null or empty input returns without touching denseArray, and so does a first element
        // that is neither double[] nor float[], so an earlier value survives.
        if (inputs == null || inputs.length == 0) {
            return;
        }

        if (!(inputs[0] instanceof double[]) && !(inputs[0] instanceof float[])) {
            // xgb模型输入类型错误
            return;
        }

        // 按行展开填充稠密数组
        if (inputs[0] instanceof double[]) {
            // Example: rows {1, 2}, {3, 4}, {5, 6} give len 2 and denseArray [1, 2, 3, 4, 5, 6],
            // with row i starting at i * 2. Every row must be the same array type as the first and
            // at least len long; a shorter row throws ArrayIndexOutOfBoundsException, and extra
            // values in a longer row are dropped.
            int len = ((double[]) inputs[0]).length;

            denseArray = new double[inputs.length * len];
            for (int i = 0; i < inputs.length; i++) {
                double[] list = (double[]) inputs[i];
                for (int j = 0; j < len; j++) {
                    denseArray[i * len + j] = list[j];
                }
            }
        }

        if (inputs[0] instanceof float[]) {
            int len = ((float[]) inputs[0]).length;

            denseArray = new double[inputs.length * len];
            for (int i = 0; i < inputs.length; i++) {
                float[] list = (float[]) inputs[i];
                for (int j = 0; j < len; j++) {
                    denseArray[i * len + j] = list[j];
                }
            }
        }
    }
}
