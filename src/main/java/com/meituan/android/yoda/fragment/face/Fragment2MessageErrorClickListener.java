/*
 * Forwards a click to FaceDetectionSubFragment2.onMessageErrorClick with the message and Error
 * captured at creation.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class Fragment2MessageErrorClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;
    /**
     * Both values are final and set once in create, so repeated clicks on one listener always
     * report the same message and error. A new listener is needed for different values.
     */
    public final String message;
    public final Error error;

    private Fragment2MessageErrorClickListener(FaceDetectionSubFragment2 faceDetectionSubFragment2, String str, Error error) {
        this.fragment = faceDetectionSubFragment2;
        this.message = str;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 faceDetectionSubFragment2, String str, Error error) {
        return new Fragment2MessageErrorClickListener(faceDetectionSubFragment2, str, error);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2.onMessageErrorClick(this.fragment, this.message, this.error, view);
    }
}
