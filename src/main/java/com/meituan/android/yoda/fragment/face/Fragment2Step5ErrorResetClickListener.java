/*
 * Forwards a click to the static FaceDetectionSubFragment2$5.onErrorResetClick with an Error
 * captured at creation.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class Fragment2Step5ErrorResetClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2$5 callback;
    /**
     * The error is fixed when create is called. A listener built for one Error keeps passing that
     * Error on every click, so a new listener is needed for a different one.
     */
    public final Error error;

    private Fragment2Step5ErrorResetClickListener(FaceDetectionSubFragment2$5 callback, Error error) {
        this.callback = callback;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$5 callback, Error error) {
        return new Fragment2Step5ErrorResetClickListener(callback, error);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2$5.onErrorResetClick(this.callback, this.error, view);
    }
}
