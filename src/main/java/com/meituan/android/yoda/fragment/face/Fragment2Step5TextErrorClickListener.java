/*
 * Forwards a click to the static FaceDetectionSubFragment2$5.onTextErrorClick with a string and an
 * Error captured at creation.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class Fragment2Step5TextErrorClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2$5 callback;
    /**
     * Both values are final and fixed at create, so each click passes the same text and error, in
     * that order, before the view.
     */
    public final String text;
    public final Error error;

    private Fragment2Step5TextErrorClickListener(FaceDetectionSubFragment2$5 callback, String str, Error error) {
        this.callback = callback;
        this.text = str;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$5 callback, String str, Error error) {
        return new Fragment2Step5TextErrorClickListener(callback, str, error);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2$5.onTextErrorClick(this.callback, this.text, this.error, view);
    }
}
