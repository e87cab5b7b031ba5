/*
 * Turns model input into a dense double array, storing its length in size. It first checks whether
 * the first element of the given array is a float[], a double[] or a non-empty List of numbers,
 * and copies that one element. If it is none of these, it treats each array element as one
 * feature.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XgboostModelInput2 extends MatrixEntity {
    public int size;
    public double[] denseArray;

    public double[] getDenseArray() {
        return denseArray;
    }

    public XgboostModelInput2() {
    }

    @Override
    public String toString() {
        return "XgboostModelInput{" +
                "size=" + size +
                ", denseArray=" + Arrays.toString(denseArray) +
                '}';
    }

    public void setInput(Object[] input) {
        // A null or empty input returns early and leaves size and denseArray as they were.
        if (input == null || input.length == 0) {
            return;
        }

        if (input[0] instanceof float[]) {
            size = ((float[])input[0]).length;
            denseArray = new double[size];
            for (int i = 0; i < denseArray.length; i++) {
                denseArray[i] = ((float[]) input[0])[i];
            }
            return;
        }

        if (input[0] instanceof double[]) {
            size = ((double[])input[0]).length;
            denseArray = new double[size];
            for (int i = 0; i < denseArray.length; i++) {
                denseArray[i] = ((double[]) input[0])[i];
            }
            return;
        }

        // An empty list falls through to the fallback: for input {emptyList}, size becomes 1 and
        // denseArray becomes [0.0].
        if (input[0] instanceof List) {
            List list = (List)input[0];
            if (list.size() > 0){
                Object[] objs = list.toArray();
                size = objs.length;
                denseArray = new double[size];
                for (int i = 0; i < objs.length; i++) {
                    // Every list element must be a Number, or the cast throws.
                    denseArray[i] = ((Number) objs[i]).doubleValue();
                }
                return;
            }
        }

        // Fallback: each element of the input is taken as one numeric feature
        size = input.length;
        denseArray = new double[size];
        for (int i = 0; i < denseArray.length; i++) {
            // Elements that are not numbers stay 0.0: for {3, 2.5f, "x"}, the result is [3.0, 2.5,
            // 0.0].
            if (input[i] instanceof Number) {
                denseArray[i] = ((Number)input[i]).doubleValue();
            }
        }
    }
}
