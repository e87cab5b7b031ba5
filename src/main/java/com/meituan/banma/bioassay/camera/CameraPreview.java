/*
 * Shows a camera's live preview on a SurfaceView and sizes itself to an optional aspect ratio. The
 * constructor registers the view as its own holder callback. When the surface changes, the preview
 * is stopped and restarted on the holder, and the optional PreviewCallback is told before the
 * restart and after a successful start. setAspectRatio stores a width and height and requests
 * layout, and onMeasure then shrinks one side of the offered size to match. The constructor and
 * every method except surfaceCreated and setPreviewCallback first ask PatchProxy whether a
 * replacement is registered; if one is, they forward to it and skip their own body.
 */
package com.meituan.banma.bioassay.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.meituan.android.privacy.interfaces.PrivacyCamera;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("ViewConstructor")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; while null, surface changes restart the preview without notifying anyone.
     */
    public PreviewCallback previewCallback;
    public PrivacyCamera cameraManager;
    public SurfaceHolder surfaceHolder;
    /**
     * Ratio parts read by onMeasure; while either is 0, the view takes the full size it is
     * offered.
     */
    public int aspectWidth = 0;
    public int aspectHeight = 0;

    public interface PreviewCallback {
        void onPreviewStarted();

        void onPreviewStopping();
    }

    /**
     * The camera wrapper passed in is kept for the view's life and is driven directly from
     * surfaceChanged.
     */
    public CameraPreview(Context context, PrivacyCamera cameraManager) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, cameraManager}, this, changeQuickRedirect, 13297240)) {
            PatchProxy.accessDispatch(new Object[]{context, cameraManager}, this, changeQuickRedirect, 13297240);
            return;
        }
        this.cameraManager = cameraManager;
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(3);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, 4256986)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, 4256986);
        } else {
            // Unregisters itself so the holder stops calling back into this view once the surface
            // is gone; the camera is not stopped here.
            this.surfaceHolder.removeCallback(this);
        }
    }

    // Restarts the preview on the changed surface.
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(w), new Integer(h)}, this, changeQuickRedirect, 7704493)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(format), new Integer(w), new Integer(h)}, this, changeQuickRedirect, 7704493);
        } else if (this.surfaceHolder.getSurface() != null) {
            try {
                // Any exception while stopping is swallowed, so a preview that was not running
                // does not prevent the restart below.
                this.cameraManager.stopPreview();
                if (this.previewCallback != null) {
                    this.previewCallback.onPreviewStopping();
                }
            } catch (Exception e) {
            }
            try {
                // The display is attached before startPreview so frames go to the current surface.
                // A failure in either step is logged, and onPreviewStarted is not called.
                this.cameraManager.setPreviewDisplay(this.surfaceHolder);
                this.cameraManager.startPreview();
                if (this.previewCallback != null) {
                    this.previewCallback.onPreviewStarted();
                }
            } catch (Exception e) {
                Logger2.error("CameraPreview", e);
            }
        }
    }

    public void setAspectRatio(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 7375494)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 7375494);
        } else if (width < 0 || height < 0) {
            Logger2.info("CameraPreview", "setAspectRatio error, Size cannot be negative.");
        } else {
            this.aspectWidth = width;
            this.aspectHeight = height;
            requestLayout();
        }
    }

    // Fits the measured size to the set aspect ratio, if any.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 6382792)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 6382792);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.aspectWidth == 0 || this.aspectHeight == 0) {
            setMeasuredDimension(newWidth, newHeight);
        } else if (newWidth < (this.aspectWidth * newHeight) / this.aspectHeight) {
            setMeasuredDimension(newWidth, (this.aspectHeight * newWidth) / this.aspectWidth);
        } else {
            // Example with a 3:4 ratio and a 1200x1200 offer: 3*1200/4 = 900 is not above 1200, so
            // the height is kept and the width becomes 900. Integer division drops any fraction.
            setMeasuredDimension((this.aspectWidth * newHeight) / this.aspectHeight, newHeight);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public void setPreviewCallback(PreviewCallback callback) {
        this.previewCallback = callback;
    }
}
