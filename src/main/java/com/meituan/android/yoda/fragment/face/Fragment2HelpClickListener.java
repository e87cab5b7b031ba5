/*
 * Forwards a click to FaceDetectionSubFragment2.onHelpClick, passing the captured fragment and the
 * clicked view. The private constructor makes create the only way to build one.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class Fragment2HelpClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;

    private Fragment2HelpClickListener(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.fragment = faceDetectionSubFragment2;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        return new Fragment2HelpClickListener(faceDetectionSubFragment2);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2.onHelpClick(this.fragment, view);
    }
}
