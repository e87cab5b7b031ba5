/*
 * Forwards checked-state changes to the static FaceDetectionSubFragment1.handleCheckedChanged,
 * passing the captured fragment, the button that changed and its new state.
 */
package com.meituan.android.yoda.fragment.face;

import android.widget.CompoundButton;

public final class SubFragment1CheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FaceDetectionSubFragment1 fragment;

    private SubFragment1CheckedListener(FaceDetectionSubFragment1 faceDetectionSubFragment1) {
        this.fragment = faceDetectionSubFragment1;
    }

    public static CompoundButton.OnCheckedChangeListener create(FaceDetectionSubFragment1 faceDetectionSubFragment1) {
        return new SubFragment1CheckedListener(faceDetectionSubFragment1);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        FaceDetectionSubFragment1.handleCheckedChanged(this.fragment, compoundButton, isChecked);
    }
}
