// Stand-in for the edfu QR scan SDK: one code of a multi-code scan (its box in the frame, the
// engine's confidence and kind, and its text).
package com.meituan.android.edfu.mbar.camera.decode;

public class MBarResult {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public float confidence;
    public int isNative;
    public float type;
    public String result;
}
