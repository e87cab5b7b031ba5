/*
 * Forwards a click to the static FaceDetectionSubFragment1.handleClick, passing the captured
 * fragment and the clicked view. The private constructor makes create the only way to build one.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class SubFragment1ClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment1 fragment;

    private SubFragment1ClickListener(FaceDetectionSubFragment1 faceDetectionSubFragment1) {
        this.fragment = faceDetectionSubFragment1;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment1 faceDetectionSubFragment1) {
        return new SubFragment1ClickListener(faceDetectionSubFragment1);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment1.handleClick(this.fragment, view);
    }
}
