/*
 * Camera screen for taking verification photos, built on CameraFragment's capture and button
 * handling. cameraType, read from the fragment arguments once the view exists, picks between two
 * setups: mode 1 shows a photo-with-card guide, other values show a card guide and turn two
 * buttons sideways. The same field later decides the extra rotation applied to the captured
 * bitmap. Each method first lets a patch redirect take over and otherwise runs its body.
 */
package com.meituan.banma.bioassay.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.horcrux.svg.R;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.bioassay.camera.CameraFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthenticationCameraFragment extends CameraFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Capture mode: 1 selects the photo-with-card guide; other values select the card guide and
     * rotated buttons, and only 2 also adds 270 degrees to the bitmap rotation.
     */
    public int cameraType;
    @BindView(R.id.iv_camera_guide)
    public ImageView ivCameraGuide;

    public AuthenticationCameraFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If an installed patch redirect claims this constructor, it runs instead and this default
        // is not assigned.
        if (PatchProxy.isSupport(args, this, redirect, 4456382)) {
            PatchProxy.accessDispatch(args, this, redirect, 4456382);
        } else {
            this.cameraType = 1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authentication_camera_capture;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] args = {view, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11345518)) {
            PatchProxy.accessDispatch(args, this, redirect, 11345518);
            return;
        }
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // With arguments present, a missing cameraType key yields 2, not the constructor's 1; with
        // no arguments at all, 1 remains.
        if (arguments != null) {
            this.cameraType = arguments.getInt("cameraType", 2);
        }
        // Mode 1 returns early, so the button rotations below apply only to other modes.
        if (this.cameraType == 1) {
            this.ivCameraGuide.setImageResource(R.drawable.ic_authentication_photo_with_card_guide);
            return;
        }
        this.ivCameraGuide.setImageResource(R.drawable.ic_authentication_card_guide);
        // Both buttons come from CameraFragment; only their appearance is turned, not their
        // behaviour.
        this.changeCameraButton.setRotation(90.0f);
        this.cancelTakeButton.setRotation(90.0f);
    }

    /**
     * A tap on the guide image asks the base camera to refocus.
     */
    @OnClick({2131493149})
    public void onCameraGuideClick() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12715935)) {
            PatchProxy.accessDispatch(args, this, redirect, 12715935);
        } else {
            autoFocus();
        }
    }

    /**
     * The button handlers below only re-declare the base behaviour so a patch redirect can
     * intercept each; without one they call straight through to CameraFragment.
     */
    @Override
    @OnClick({2131492959})
    public void onTakePictureClick() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1460942)) {
            PatchProxy.accessDispatch(args, this, redirect, 1460942);
        } else {
            super.onTakePictureClick();
        }
    }

    @Override
    @OnClick({2131492949})
    public void onCancelTakeClick() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5150072)) {
            PatchProxy.accessDispatch(args, this, redirect, 5150072);
        } else {
            super.onCancelTakeClick();
        }
    }

    @Override
    @OnClick({2131492951})
    public void onChangeCameraClick() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9513725)) {
            PatchProxy.accessDispatch(args, this, redirect, 9513725);
        } else {
            super.onChangeCameraClick();
        }
    }

    @Override
    @OnClick({2131492953})
    public void onFlashModeClick() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8596473)) {
            PatchProxy.accessDispatch(args, this, redirect, 8596473);
        } else {
            super.onFlashModeClick();
        }
    }

    /**
     * Adds 270 only for mode 2, then wraps into 0..359 for a non-negative base value. Example: a
     * base of 90 in mode 2 gives 360 % 360 = 0, a base of 0 gives 270, and in mode 1 a base of 90
     * stays 90.
     */
    @Override
    public int getBitmapRotation(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 831310)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 831310)).intValue();
        }
        int bitmapRotation = super.getBitmapRotation(bitmap);
        if (this.cameraType == 2) {
            bitmapRotation += 270;
        }
        return bitmapRotation % 360;
    }

    /**
     * Uses the screen height but never less than 1080: a height of 720 yields 1080, while 2340
     * yields 2340.
     */
    @Override
    public int getTargetHeight() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9429262)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 9429262)).intValue();
        }
        return Math.max(AppConstants.screenHeight, 1080);
    }
}
