/*
 * Calls FaceDetectionSubFragment2.finishDetection on the captured fragment when run. create hands
 * it back as a plain Runnable, so it can be posted to a handler or executed directly.
 */
package com.meituan.android.yoda.fragment.face;

public final class Fragment2FinishRunnable implements Runnable {
    public final FaceDetectionSubFragment2 fragment;

    private Fragment2FinishRunnable(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.fragment = faceDetectionSubFragment2;
    }

    public static Runnable create(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        return new Fragment2FinishRunnable(faceDetectionSubFragment2);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2.finishDetection(this.fragment);
    }
}
