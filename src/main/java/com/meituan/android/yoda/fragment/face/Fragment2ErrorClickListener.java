/*
 * Forwards a click to FaceDetectionSubFragment2.onErrorClick together with a message and an Error
 * captured at creation.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class Fragment2ErrorClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;
    /**
     * The message and the error are fixed when create is called, so every click on this listener
     * passes the same pair, whatever has happened since.
     */
    public final String message;
    public final Error error;

    private Fragment2ErrorClickListener(FaceDetectionSubFragment2 faceDetectionSubFragment2, String str, Error error) {
        this.fragment = faceDetectionSubFragment2;
        this.message = str;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 faceDetectionSubFragment2, String str, Error error) {
        return new Fragment2ErrorClickListener(faceDetectionSubFragment2, str, error);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2.onErrorClick(this.fragment, this.message, this.error, view);
    }
}
