/*
 * Connects AuthenticationCameraFragment to its layout. The constructor looks up the guide image
 * and four buttons, stores the guide image into the fragment, and attaches click listeners that
 * forward to the fragment's handlers. The looked-up views are kept here so unbind can detach those
 * listeners, release them, and then hand over to the base binding. A second unbind throws because
 * the target reference is already gone.
 */
package com.meituan.banma.bioassay.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.bioassay.R;
import com.meituan.banma.bioassay.camera.CameraFragment_ViewBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthenticationCameraFragment_ViewBinding extends CameraFragment_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound fragment; it is null after unbind, which is how a repeated unbind is detected.
     */
    public AuthenticationCameraFragment target2;
    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    public View cameraGuideView;
    public View takePictureButton;
    public View cancelTakeButton;
    public View changeCameraButton;
    public View flashModeButton;

    @UiThread
    public AuthenticationCameraFragment_ViewBinding(final AuthenticationCameraFragment target, View source) {
        // Java requires super to run first, so the base class bindings happen even when a patch
        // redirect then takes over the rest.
        super(target, source);
        Object[] args = new Object[]{target, source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7009100)) {
            PatchProxy.accessDispatch(args, this, redirect, 7009100);
            return;
        }
        this.target2 = target;
        // findRequiredView fails at bind time when the id is absent from the layout, naming the
        // field and method in its message.
        View guideView = Utils.findRequiredView(source, R.id.iv_camera_guide, "field 'ivCameraGuide' and method 'onCameraGuideClick'");
        target.ivCameraGuide = Utils.castView(guideView, R.id.iv_camera_guide, "field 'ivCameraGuide'", ImageView.class);
        this.cameraGuideView = guideView;
        // The debouncing listener ignores a tap that follows another bound tap too quickly, so one
        // quick double tap does not fire a handler twice.
        guideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCameraGuideClick();
            }
        });
        // The buttons are bound for clicks only; no fragment field is set from them.
        View takePictureView = Utils.findRequiredView(source, R.id.btn_take_picture, "method 'onTakePictureClick'");
        this.takePictureButton = takePictureView;
        takePictureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTakePictureClick();
            }
        });
        View cancelTakeView = Utils.findRequiredView(source, R.id.btn_cancel_take, "method 'onCancelTakeClick'");
        this.cancelTakeButton = cancelTakeView;
        cancelTakeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelTakeClick();
            }
        });
        View changeCameraView = Utils.findRequiredView(source, R.id.btn_change_camera, "method 'onChangeCameraClick'");
        this.changeCameraButton = changeCameraView;
        changeCameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChangeCameraClick();
            }
        });
        View flashModeView = Utils.findRequiredView(source, R.id.btn_flash_mode, "method 'onFlashModeClick'");
        this.flashModeButton = flashModeView;
        flashModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFlashModeClick();
            }
        });
    }

    @Override
    public void unbind() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16211425)) {
            PatchProxy.accessDispatch(args, this, redirect, 16211425);
            return;
        }
        // target2 serves as the bound flag: it is cleared first, so calling unbind again reaches
        // the IllegalStateException.
        AuthenticationCameraFragment target = this.target2;
        if (target != null) {
            this.target2 = null;
            target.ivCameraGuide = null;
            // Listeners are detached before the references are dropped, so the views no longer
            // hold the fragment through the anonymous listener classes.
            this.cameraGuideView.setOnClickListener(null);
            this.cameraGuideView = null;
            this.takePictureButton.setOnClickListener(null);
            this.takePictureButton = null;
            this.cancelTakeButton.setOnClickListener(null);
            this.cancelTakeButton = null;
            this.changeCameraButton.setOnClickListener(null);
            this.changeCameraButton = null;
            this.flashModeButton.setOnClickListener(null);
            this.flashModeButton = null;
            // This class's views are released before the base class clears its own bindings.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
