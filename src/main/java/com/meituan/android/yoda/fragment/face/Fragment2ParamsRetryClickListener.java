/*
 * Forwards a click to FaceDetectionSubFragment2.onParamsRetryClick with the map captured at
 * creation.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import java.util.HashMap;

public final class Fragment2ParamsRetryClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;
    /**
     * The map is stored by reference, not copied, so every click passes the same map object,
     * including any changes made to it since create.
     */
    public final HashMap params;

    private Fragment2ParamsRetryClickListener(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap) {
        this.fragment = faceDetectionSubFragment2;
        this.params = hashMap;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap) {
        return new Fragment2ParamsRetryClickListener(faceDetectionSubFragment2, hashMap);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2.onParamsRetryClick(this.fragment, this.params, view);
    }
}
