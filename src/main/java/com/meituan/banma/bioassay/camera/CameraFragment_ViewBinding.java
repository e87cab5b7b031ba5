/*
 * Connects the fragment's five clickable views to its handler methods: each view is fetched with
 * Utils.findRequiredView, kept in a field and given a DebouncingOnClickListener that calls the
 * matching method on the target. unbind reverses this by clearing the target, removing each
 * listener and nulling each view field.
 */
package com.meituan.banma.bioassay.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.bioassay.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind; unbind treats null as its already-cleared marker.
     */
    public CameraFragment target;
    public View takePictureView;
    public View cancelTakeView;
    public View changeCameraView;
    public View flashModeView;
    public View previewView;

    @UiThread
    public CameraFragment_ViewBinding(final CameraFragment target, View view) {
        if (PatchProxy.isSupport(new Object[]{target, view}, this, changeQuickRedirect, 14503113)) {
            PatchProxy.accessDispatch(new Object[]{target, view}, this, changeQuickRedirect, 14503113);
            return;
        }
        // Utils.findRequiredView throws when a view id is missing, and the description string
        // names the handler method in that error. DebouncingOnClickListener ignores taps that
        // arrive right after a handled one, so a quick double tap on the shutter calls
        // onTakePictureClick once.
        this.target = target;
        (this.takePictureView = Utils.findRequiredView(view, R.id.btn_take_picture, "method 'onTakePictureClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTakePictureClick();
            }
        });
        (this.cancelTakeView = Utils.findRequiredView(view, R.id.btn_cancel_take, "method 'onCancelTakeClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelTakeClick();
            }
        });
        (this.changeCameraView = Utils.findRequiredView(view, R.id.btn_change_camera, "method 'onChangeCameraClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChangeCameraClick();
            }
        });
        (this.flashModeView = Utils.findRequiredView(view, R.id.btn_flash_mode, "method 'onFlashModeClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFlashModeClick();
            }
        });
        (this.previewView = Utils.findRequiredView(view, R.id.rl_preview, "method 'onPreviewClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPreviewClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3233626)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3233626);
            return;
        }
        CameraFragment target = this.target;
        // A second unbind finds the target already null and throws instead of running the cleanup
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, then each listener is removed before its field is nulled,
        // so the views keep no reference back to the fragment.
        this.target = null;
        this.takePictureView.setOnClickListener(null);
        this.takePictureView = null;
        this.cancelTakeView.setOnClickListener(null);
        this.cancelTakeView = null;
        this.changeCameraView.setOnClickListener(null);
        this.changeCameraView = null;
        this.flashModeView.setOnClickListener(null);
        this.flashModeView = null;
        this.previewView.setOnClickListener(null);
        this.previewView = null;
    }
}
