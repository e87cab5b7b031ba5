/*
 * Stand-in for the MTNN on-device inference SDK (com.meituan.itc.android.mtnn): a named tensor of
 * a session, holding its shape and its float, int or byte data.
 */
package com.meituan.itc.android.mtnn;

public class Tensor {
    private int[] dimensions;
    private float[] floatData = new float[0];
    private int[] intData = new int[0];
    private byte[] byteData = new byte[0];

    public Tensor(int[] dimensions) {
        this.dimensions = dimensions;
    }

    public int[] getDimensions() {
        return dimensions;
    }

    public void reshape(int[] dimensions) {
        this.dimensions = dimensions;
    }

    public void setFloatData(float[] data) {
        floatData = data;
    }

    public void setIntData(int[] data) {
        intData = data;
    }

    public void setByteData(byte[] data) {
        byteData = data;
    }

    public float[] getFloatData() {
        return floatData;
    }

    public int[] getIntData() {
        return intData;
    }

    public byte[] getByteData() {
        return byteData;
    }
}
