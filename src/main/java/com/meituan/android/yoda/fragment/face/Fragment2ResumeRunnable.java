/*
 * Calls FaceDetectionSubFragment2.resumeDetection on the captured fragment when run. create
 * returns it as a plain Runnable, so it can be posted to a handler or executed directly.
 */
package com.meituan.android.yoda.fragment.face;

public final class Fragment2ResumeRunnable implements Runnable {
    public final FaceDetectionSubFragment2 fragment;

    private Fragment2ResumeRunnable(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.fragment = faceDetectionSubFragment2;
    }

    public static Runnable create(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        return new Fragment2ResumeRunnable(faceDetectionSubFragment2);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2.resumeDetection(this.fragment);
    }
}
