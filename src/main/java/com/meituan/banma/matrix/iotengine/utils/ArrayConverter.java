/*
 * Copies double arrays and lists of numbers into new byte or float arrays one element at a time. A
 * null input gives null, and the result always has the input's length.
 */
package com.meituan.banma.matrix.iotengine.utils;

import java.util.List;

/**
 * Converts the arrays a script hands over (numbers come as double) into the primitive arrays the
 * image and model ops take.
 */
public class ArrayConverter {

    public static byte[] toBytes(double[] values) {
        return doublesToBytes(values);
    }

    public static byte[] doublesToBytes(double[] values) {
        if (values == null) {
            return null;
        }
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The double is first truncated toward zero to an int, and then only its low 8 bits
            // are kept. For example, 255.7 becomes 255 and then -1 as a byte, and 300.0 becomes
            // 44.
            bytes[i] = (byte) (int) values[i];
        }
        return bytes;
    }

    public static float[] doublesToFloats(double[] values) {
        if (values == null) {
            return null;
        }
        float[] floats = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            floats[i] = (float) values[i];
        }
        return floats;
    }

    public static float[] listToFloats(List values) {
        if (values == null) {
            return null;
        }
        float[] floats = new float[values.size()];
        for (int i = 0; i < floats.length; i++) {
            // Every element must be a Number: any other element throws ClassCastException, and a
            // null element throws NullPointerException.
            floats[i] = ((Number) values.get(i)).floatValue();
        }
        return floats;
    }
}
