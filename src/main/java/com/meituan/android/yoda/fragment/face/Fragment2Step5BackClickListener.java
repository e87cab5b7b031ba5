/*
 * Forwards a click to the static FaceDetectionSubFragment2$5.onBackClick, passing the captured
 * callback object and the clicked view. The private constructor makes create the only way to build
 * one.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class Fragment2Step5BackClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2$5 callback;

    private Fragment2Step5BackClickListener(FaceDetectionSubFragment2$5 callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$5 callback) {
        return new Fragment2Step5BackClickListener(callback);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2$5.onBackClick(this.callback, view);
    }
}
