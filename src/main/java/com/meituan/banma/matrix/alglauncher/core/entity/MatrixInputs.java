/*
 * Unpacks a flat Object[] of model inputs into a shape and lists of MatrixTensor entries.
 * setInputs reads element 0 as the shape, then walks the rest in groups of name, type code and an
 * optional data array. Groups with data go through one of the put helpers, which convert the array
 * into the storage field chosen by the type code, and land in tensorsWithData; the rest land in
 * tensorsWithoutData. Both lists are created in the constructor and only ever appended to, so
 * calling setInputs twice accumulates tensors.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: MTNN模型输入
 */

public class MatrixInputs extends MatrixEntity {
    /**
     * 所有tensor的shape
     */
    public int[] shape;
    /**
     * 有数据的tensor
     */
    public List<MatrixTensor> tensorsWithData;
    /**
     * 没有数据的tensor
     */
    public List<MatrixTensor> tensorsWithoutData;

    public MatrixInputs() {
        tensorsWithData = new ArrayList<>();
        tensorsWithoutData = new ArrayList<>();
    }

    /**
     * inputs must be non-null and non-empty, since element 0 is read unconditionally. If element 0
     * is none of the four handled forms, shape keeps its previous value, which is null on a fresh
     * object.
     */
    public void setInputs(Object[] inputs) {
        // 第一个元素是shape
        if (inputs[0] instanceof int[]) {
            shape = (int[]) inputs[0];
        } else if (inputs[0] instanceof long[]) {
            // The long and double forms are narrowed with a cast, so a shape entry of 2.9 becomes
            // 2.
            long[] longs = (long[]) inputs[0];
            shape = new int[longs.length];
            for (int i = 0; i < longs.length; i++) {
                shape[i] = (int) longs[i];
            }
        } else if (inputs[0] instanceof double[]) {
            double[] doubles = (double[]) inputs[0];
            shape = new int[doubles.length];
            for (int i = 0; i < doubles.length; i++) {
                shape[i] = (int) doubles[i];
            }
        } else if (inputs[0] instanceof List) {
            List list = (List) inputs[0];
            shape = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // A non-numeric list entry leaves 0 in that slot of the shape.
                if (list.get(i) instanceof Number) {
                    shape[i] = ((Number) list.get(i)).intValue();
                }
            }
        }

        // Example: {new int[]{1, 3}, "x", 1, new float[]{0.5f}, "y", 2} gives shape [1, 3]. At
        // index 1, "x" has data, so index jumps to 4. At index 4, "y" has no element at 6, so it
        // goes to tensorsWithoutData and index becomes 6, ending the loop.
        int index = 1;
        for (; index < inputs.length; ) {
            MatrixTensor mtnnInputTensor = new MatrixTensor();

            // 前2个元素分别是名称和类型
            if (inputs[index] instanceof String) {
                mtnnInputTensor.name = (String) inputs[index];
            } else {
                throw new IllegalArgumentException("MTNN Model input name invalidate");
            }
            if (index + 1 < inputs.length && (inputs[index + 1] instanceof Number)) {
                mtnnInputTensor.type = ((Number) inputs[index + 1]).intValue();

            } else {
                throw new IllegalArgumentException("MTNN Model input " + mtnnInputTensor.name + " type error");
            }

            // 第三个数据是输入数据
            if (index + 2 < inputs.length && inputs[index + 2] != null && inputs[index + 2].getClass().isArray()) {
                if (inputs[index + 2] instanceof float[]) {
                    putFloats(mtnnInputTensor, (float[]) inputs[index + 2]);
                } else if (inputs[index + 2] instanceof double[]) {
                    putDoubles(mtnnInputTensor, (double[]) inputs[index + 2]);
                } else if (inputs[index + 2] instanceof int[]) {
                    putInts(mtnnInputTensor, (int[]) inputs[index + 2]);
                } else if (inputs[index + 2] instanceof byte[]) {
                    putBytes(mtnnInputTensor, (byte[]) inputs[index + 2]);
                } else {
                    // Any other array type, such as String[] or long[], is rejected here.
                    throw new IllegalArgumentException("MTNN Model input " + mtnnInputTensor.name + " data error");
                }
                index = index + 3;
                tensorsWithData.add(mtnnInputTensor);
            } else {
                // Tensors without data never reach a put helper, so their type code is not
                // checked.
                tensorsWithoutData.add(mtnnInputTensor);
                index = index + 2;
            }

        }
    }

    // tensor类型：1 浮点，2 整形，3 字节
    private void putFloats(MatrixTensor tensor, float[] values) {
        // Type 1 shares the caller's array without copying, so later changes to it show in the
        // tensor. Types 2 and 3 copy with casts: 2.7f becomes 2, and 300f becomes 44 as a byte
        // after narrowing through int.
        switch (tensor.type) {
            case 1:
                tensor.floats = values;
                break;
            case 2:
                tensor.ints = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    tensor.ints[i] = (int) values[i];
                }
                break;
            case 3:
                tensor.bytes = new byte[values.length];
                for (int i = 0; i < values.length; i++) {
                    tensor.bytes[i] = (byte) values[i];
                }
                break;
            default:
                // An unknown type code aborts the whole setInputs call, while tensors already
                // added stay in the lists.
                throw new IllegalArgumentException("MTNN input " + tensor.name + " type invalidate");
        }
    }

    private void putDoubles(MatrixTensor tensor, double[] values) {
        // The double array is always copied, even for type 1, because each value must be narrowed
        // to float.
        switch (tensor.type) {
            case 1:
                tensor.floats = new float[values.length];
                for (int i = 0; i < values.length; i++) {
                    tensor.floats[i] = (float) values[i];
                }
                break;
            case 2:
                tensor.ints = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    tensor.ints[i] = (int) values[i];
                }
                break;
            case 3:
                tensor.bytes = new byte[values.length];
                for (int i = 0; i < values.length; i++) {
                    tensor.bytes[i] = (byte) values[i];
                }
                break;
            default:
                throw new IllegalArgumentException("MTNN input " + tensor.name + " type invalidate");
        }
    }

    private void putInts(MatrixTensor tensor, int[] values) {
        switch (tensor.type) {
            case 1:
                tensor.floats = new float[values.length];
                for (int i = 0; i < values.length; i++) {
                    tensor.floats[i] = (float) values[i];
                }
                break;
            case 2:
                // The int array for type 2 is kept by reference, not copied.
                tensor.ints = values;
                break;
            case 3:
                tensor.bytes = new byte[values.length];
                for (int i = 0; i < values.length; i++) {
                    // The byte cast keeps only the low 8 bits, so 200 becomes -56.
                    tensor.bytes[i] = (byte) values[i];
                }
                break;
            default:
                throw new IllegalArgumentException("MTNN input " + tensor.name + " type invalidate");
        }
    }

    private void putBytes(MatrixTensor tensor, byte[] values) {
        switch (tensor.type) {
            case 1:
                // Bytes are read as signed values, so -1 stays -1.0f rather than 255.
                tensor.floats = new float[values.length];
                for (int i = 0; i < values.length; i++) {
                    tensor.floats[i] = (float) values[i];
                }
                break;
            case 2:
                tensor.ints = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    tensor.ints[i] = (int) values[i];
                }
                break;
            case 3:
                tensor.bytes = values;
                break;
            default:
                throw new IllegalArgumentException("MTNN input " + tensor.name + " type invalidate");
        }
    }
}
