/*
 * Connects a CameraPreviewFragment to its inflated layout. The constructor looks up the preview
 * image and two buttons. It stores the image in the fragment and routes the button clicks to retry
 * and usePicture through debouncing listeners. unbind reverses this and may be called only once
 * per binding.
 */
package com.meituan.banma.bioassay.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.bioassay.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraPreviewFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CameraPreviewFragment target;
    public View retryView;
    public View usePictureView;

    @UiThread
    public CameraPreviewFragment_ViewBinding(final CameraPreviewFragment target, View source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 8878179)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 8878179);
            return;
        }
        this.target = target;
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        View findRequiredView = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
        this.retryView = findRequiredView;
        // The debouncing listener drops extra clicks that arrive in quick succession, so a double
        // tap triggers retry once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        findRequiredView = Utils.findRequiredView(source, R.id.btn_use_picture, "method 'usePicture'");
        this.usePictureView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.usePicture();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11481983)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11481983);
            return;
        }
        CameraPreviewFragment target = this.target;
        if (target == null) {
            // A second unbind ends here, because the first call clears target just below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivPreview = null;
        // Listeners are removed so the button views stop holding references to the fragment.
        this.retryView.setOnClickListener(null);
        this.retryView = null;
        this.usePictureView.setOnClickListener(null);
        this.usePictureView = null;
    }
}
