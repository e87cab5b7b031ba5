/*
 * Forwards a click to FaceDetectionSubFragment2.onParamsClick with the map captured at creation.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import java.util.HashMap;

public final class Fragment2ParamsClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;
    /**
     * The map is held by reference, so edits made to it after create but before the click reach
     * onParamsClick.
     */
    public final HashMap params;

    private Fragment2ParamsClickListener(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap) {
        this.fragment = faceDetectionSubFragment2;
        this.params = hashMap;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap) {
        return new Fragment2ParamsClickListener(faceDetectionSubFragment2, hashMap);
    }

    @Override
    public void onClick(View view) {
        FaceDetectionSubFragment2.onParamsClick(this.fragment, this.params, view);
    }
}
