/*
 * Callback handed to native BioassayNcnn2.setCallback, reporting action starts, frame info, bad
 * and best frames, action results and the overall result.
 */
package com.meituan.banma.bioassay;

public interface Bioassay2Callback {
    void actionResultOnCall(int actModel, int result);

    void actionStartOnCall(int actModel);

    void badFrameOnCall(int actModel, int result);

    void bestFrameOnCall(int actModel, byte[] image, int imgLen, byte[] sign, float[] info);

    void bioassayResultOnCall(int result);

    void frameOnCall(int actModel, float[] info);

}
