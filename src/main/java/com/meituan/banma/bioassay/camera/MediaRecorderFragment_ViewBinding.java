/*
 * Connects a MediaRecorderFragment to its inflated layout. The constructor stores four buttons and
 * the preview frame in the fragment's fields. It attaches debouncing click listeners to three of
 * the buttons, routing them to onFlashModeClick, onCancelTakeClick and onChangeCameraClick. The
 * capture button is stored but gets no listener here. unbind clears those fields and listeners and
 * may be called only once per binding.
 */
package com.meituan.banma.bioassay.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.bioassay.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaRecorderFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MediaRecorderFragment target;
    public View flashModeView;
    public View cancelTakeView;
    public View changeCameraView;

    @UiThread
    public MediaRecorderFragment_ViewBinding(final MediaRecorderFragment target, View source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 10636996)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 10636996);
            return;
        }
        this.target = target;
        // Each view is looked up once and used both as the field, after a type-checked cast, and
        // as the click source. The description string names both in the exception raised when the
        // id is missing.
        View view = Utils.findRequiredView(source, R.id.btn_flash_mode, "field 'btnFlashMode' and method 'onFlashModeClick'");
        target.btnFlashMode = Utils.castView(view, R.id.btn_flash_mode, "field 'btnFlashMode'", ImageView.class);
        this.flashModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFlashModeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel_take, "field 'btnCancelTake' and method 'onCancelTakeClick'");
        target.btnCancelTake = Utils.castView(view, R.id.btn_cancel_take, "field 'btnCancelTake'", ImageView.class);
        this.cancelTakeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelTakeClick();
            }
        });
        // Capture is stored as a field only; no click listener is attached to it here.
        target.btnCapture = Utils.findRequiredViewAsType(source, R.id.btn_capture, "field 'btnCapture'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_change_camera, "field 'btnChangeCamera' and method 'onChangeCameraClick'");
        target.btnChangeCamera = Utils.castView(view, R.id.btn_change_camera, "field 'btnChangeCamera'", ImageView.class);
        this.changeCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeCameraClick();
            }
        });
        // The frame is looked up as a plain ViewGroup, so any container with this id is accepted.
        target.mPreviewFrame = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'mPreviewFrame'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10962364)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10962364);
            return;
        }
        MediaRecorderFragment target = this.target;
        // A second unbind ends here, since the first call clears target just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The fragment's view fields are nulled so it no longer points at views of a discarded
        // layout.
        target.btnFlashMode = null;
        target.btnCancelTake = null;
        target.btnCapture = null;
        target.btnChangeCamera = null;
        target.mPreviewFrame = null;
        // Listeners are detached so the views stop referencing the fragment through the click
        // routes.
        this.flashModeView.setOnClickListener(null);
        this.flashModeView = null;
        this.cancelTakeView.setOnClickListener(null);
        this.cancelTakeView = null;
        this.changeCameraView.setOnClickListener(null);
        this.changeCameraView = null;
    }
}
