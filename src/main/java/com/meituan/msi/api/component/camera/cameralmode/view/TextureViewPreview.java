/*
 * Shows the camera preview in a TextureView inflated from a layout, and exposes its SurfaceTexture
 * through getSurface for whatever draws the frames. A listener on the view stores the surface size
 * when the surface appears and on each resize. It then rebuilds the display transform from the
 * public rotation field and calls dispatchSurfaceChanged. On destruction it zeroes the size and
 * calls dispatchSurfaceDestroyed. isAvailable is true only while the view holds a non-null
 * texture.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msi.camera.R;
import com.meituan.msi.log.MsiLogger;

@TargetApi(14)
public class TextureViewPreview extends CameraPreview2 {

    public TextureView textureView;
    /**
     * Display rotation in degrees, read only by updateTransform. Values 90 and 270 remap the
     * corners, 180 turns the image about its centre, and any other value leaves the identity
     * matrix. A new value takes effect only on the next updateTransform call.
     */
    public int rotation;

    public TextureViewPreview(Context context, ViewGroup parent) {
        MsiLogger.log("CameraView: create TextureViewPreview");
        final View view = View.inflate(context, R.layout.texture_view, parent);
        textureView = (TextureView) view.findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                MsiLogger.log("CameraView: onSurfaceTextureAvailable width " + width + " height " + height);
                // updateTransform reads getWidth and getHeight, so the size is stored first.
                setSize(width, height);
                updateTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                MsiLogger.log("CameraView: onSurfaceTextureSizeChanged width " + width + " height " + height);
                setSize(width, height);
                updateTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                MsiLogger.log("CameraView: onSurfaceTextureDestroyed");
                // Returning true lets the TextureView release the SurfaceTexture itself, and the
                // zeroed size keeps stale dimensions from outliving the surface.
                setSize(0, 0);
                dispatchSurfaceDestroyed();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public Object getSurface() {
        return getSurfaceTexture();
    }

    @Override
    public Class getSurfaceClass() {
        return SurfaceTexture.class;
    }

    @Override
    public boolean isAvailable() {
        return textureView.getSurfaceTexture() != null;
    }

    public void updateTransform() {
        Matrix matrix = new Matrix();
        // Java's remainder keeps the sign, so -90 fails this test and falls to the identity
        // matrix. With width 1080 and height 1920 at rotation 90, source (0,0) maps to (0,1920)
        // and (1080,0) maps to (0,0).
        if (rotation % 180 == 90) {
            final int width = getWidth();
            final int height = getHeight();
            // Map the preview corners for a 90 or 270 degree display orientation.
            matrix.setPolyToPoly(
                    new float[]{
                            0f, 0f, // top left
                            width, 0f, // top right
                            0f, height, // bottom left
                            width, height, // bottom right
                    }, 0,
                    rotation == 90 ?
                            // Clockwise
                            new float[]{
                                    0f, height, // top left
                                    0f, 0f, // top right
                                    width, height, // bottom left
                                    width, 0f, // bottom right
                            } : // rotation == 270
                            // Counter-clockwise
                            new float[]{
                                    width, 0f, // top left
                                    width, height, // top right
                                    0f, 0f, // bottom left
                                    0f, height, // bottom right
                            }, 0,
                    4);
        } else if (rotation == 180) {
            // Integer division rounds the pivot down, so an odd width of 1081 pivots at x 540.
            matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
        }
        // The matrix is set even when it is the identity, which clears any transform left by an
        // earlier rotation.
        textureView.setTransform(matrix);
    }
}
