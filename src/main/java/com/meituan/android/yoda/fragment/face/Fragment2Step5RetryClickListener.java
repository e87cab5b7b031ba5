/*
 * Forwards a click to the static FaceDetectionSubFragment2$5.onRetryClick with an Error captured
 * at creation.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class Fragment2Step5RetryClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2$5 callback;
    /**
     * The error is final and set once in create, so every click on this listener passes the same
     * Error along with the clicked view.
     */
    public final Error error;

    private Fragment2Step5RetryClickListener(FaceDetectionSubFragment2$5 callback, Error error) {
        this.callback = callback;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$5 callback, Error error) {
        return new Fragment2Step5RetryClickListener(callback, error);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2$5.onRetryClick(this.callback, this.error, view);
    }
}
