/*
 * Forwards a click to the static FaceDetectionSubFragment2$5.onSubmitClick, passing the captured
 * callback and the clicked view. The private constructor makes create the only way to build one.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class Fragment2Step5SubmitClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2$5 callback;

    private Fragment2Step5SubmitClickListener(FaceDetectionSubFragment2$5 callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$5 callback) {
        return new Fragment2Step5SubmitClickListener(callback);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2$5.onSubmitClick(this.callback, view);
    }
}
