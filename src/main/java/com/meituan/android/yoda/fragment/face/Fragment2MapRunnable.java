/*
 * Calls FaceDetectionSubFragment2.handleParams with the fragment and the map captured at creation.
 */
package com.meituan.android.yoda.fragment.face;

import java.util.HashMap;

public final class Fragment2MapRunnable implements Runnable {
    public final FaceDetectionSubFragment2 fragment;
    /**
     * Only the map reference is stored, not a copy, so changes made to the map before run executes
     * are what handleParams sees.
     */
    public final HashMap params;

    private Fragment2MapRunnable(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap) {
        this.fragment = faceDetectionSubFragment2;
        this.params = hashMap;
    }

    public static Runnable create(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap) {
        return new Fragment2MapRunnable(faceDetectionSubFragment2, hashMap);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2.handleParams(this.fragment, this.params);
    }
}
