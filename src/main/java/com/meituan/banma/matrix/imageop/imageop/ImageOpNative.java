/*
 * Declares the JNI entry points of the native library matriximageop, which the static initializer
 * loads when this class is first initialized. Most routines come in a double[] and a float[]
 * overload, so the same routine accepts either array type. Results come back as the Java holder
 * types Detectbbox, Facedetret arrays or LaneSegResult, or as a float matrix from
 * native_face_align_getTransMatrix.
 */
package com.meituan.banma.matrix.imageop.imageop;

import com.meituan.robust.ChangeQuickRedirect;

public class ImageOpNative {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native Detectbbox native_CommonNmsPostprocess(int i0, int i1, int i2, float f0, float f1, int i3, int i4, int i5, int i6, int i7, double[] dArr);

    public static native Detectbbox native_CommonNmsPostprocess(int i0, int i1, int i2, float f0, float f1, int i3, int i4, int i5, int i6, int i7, float[] fArr);

    public static native LaneSegResult native_LaneSegPostProcess(int i0, int i1, int i2, int i3, int i4, int i5, int[] iArr);

    public static native float[][] native_face_align_getTransMatrix(double[][] dArr);

    public static native Facedetret[] native_fdetPostprocess(int i0, int i1, int i2, int i3, double[] dArr);

    public static native Facedetret[] native_fdetPostprocess(int i0, int i1, int i2, int i3, float[] fArr);

    public static native Detectbbox native_helmetPostprocess(int i0, int i1, int i2, int i3, int i4, int i5, double[] dArr);

    public static native Detectbbox native_helmetPostprocess(int i0, int i1, int i2, int i3, int i4, int i5, float[] fArr);

    public static native Detectbbox native_licensePlatePostprocess(int i0, float f0, float f1, int i1, int i2, int i3, int i4, int i5, int i6, double[] dArr);

    public static native Detectbbox native_licensePlatePostprocess(int i0, float f0, float f1, int i1, int i2, int i3, int i4, int i5, int i6, float[] fArr);

    public static native Detectbbox native_trafficLightPostprocess(int i0, float f0, float f1, int i1, int i2, int i3, int i4, int i5, int i6, double[] dArr);

    public static native Detectbbox native_trafficLightPostprocess(int i0, float f0, float f1, int i1, int i2, int i3, int i4, int i5, int i6, float[] fArr);

    static {
        // If the library cannot be found or loaded, System.loadLibrary throws
        // UnsatisfiedLinkError, class initialization fails, and none of the native methods here
        // can be called.
        System.loadLibrary("matriximageop");
    }
}
