/*
 * Forwards a click to FaceDetectionSubFragment2.onStartClick, passing the captured fragment and
 * the clicked view. The private constructor makes create the only way to build one.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class Fragment2StartClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;

    private Fragment2StartClickListener(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.fragment = faceDetectionSubFragment2;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        return new Fragment2StartClickListener(faceDetectionSubFragment2);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2.onStartClick(this.fragment, view);
    }
}
