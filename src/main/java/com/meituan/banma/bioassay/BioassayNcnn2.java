/*
 * Java binding to the native "bioassay2" library, which loads when the class is first initialized;
 * every method runs in native code. The *_MODEL constants number models 0 to 4 and the COLOR_*
 * constants run from 100 to 103.
 */
package com.meituan.banma.bioassay;

import com.meituan.robust.ChangeQuickRedirect;

public class BioassayNcnn2 {
    public static final int COLOR_CYAN = 103;
    public static final int COLOR_FACE = 100;
    public static final int COLOR_RED = 102;
    public static final int COLOR_YELLOW = 101;
    public static final int EYE_MODEL = 1;
    public static final int FRONT_MODEL = 0;
    public static final int HEAD_MODEL = 3;
    public static final int MOUTH_MODEL = 2;
    public static final int RECOGNITION_MODEL = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    public native void bioassay(int width, int height, int stride, byte[] data);

    public native int bioassayConfig(int[] actList, int[] actTime, int bestFrame, int actNum, byte[] secret, int frontCamera);

    public native void bioassayDeInit(int modelId);

    public native int bioassayInit(String modelDir, int modelId);

    public native String getLibVersion();

    public native String getModelVersion(int modelId);

    public native int setCallback(Bioassay2Callback bioassay2Callback);

    public native int startBioassay();

    public native int stopBioassay();

    static {
        // If the library cannot be found or linked, loadLibrary throws UnsatisfiedLinkError during
        // class initialization, so the first use of this class fails.
        System.loadLibrary("bioassay2");
    }
}
