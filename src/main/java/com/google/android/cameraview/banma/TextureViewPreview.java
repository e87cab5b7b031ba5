/*
 * Camera preview backed by a TextureView. The texture listener stores each new size, recomputes
 * the display transform and signals readiness. setDisplayOrientation stores the angle that
 * updateTransform turns into a corner-mapping matrix. The SurfaceTexture is the output object and
 * can be reached directly, through getPreviewObject, or wrapped in a fresh Surface.
 */
package com.google.android.cameraview.banma;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(14)
class TextureViewPreview extends PreviewImpl {

    private final TextureView textureView;

    private int displayOrientation;

    @Override
    Object getPreviewObject() {
        return getSurfaceTexture();
    }

    TextureViewPreview(Context context, ViewGroup parent) {
        final View view = View.inflate(context, com.meituan.banma.rn_camera.R.layout.texture_view, parent);
        textureView = (TextureView) view.findViewById(com.meituan.banma.rn_camera.R.id.texture_view);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height) {
                setSize(width, height);
                updateTransform();
                // The size must be set before updateTransform, which reads getWidth and getHeight
                // for the corner map.
                notifySurfaceCreated();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                    final int width, final int height) {
                setSize(width, height);
                updateTransform();
                // A resize sends the ready callback again, so listeners may hear it more than once
                // for the same surface.
                notifySurfaceCreated();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                setSize(0, 0);
                notifySurfaceDestroyed();
                // Returning true lets the TextureView release the SurfaceTexture itself once this
                // callback ends.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @TargetApi(15)
    @Override
    void onSizeChanged(int width, int height) {
        // Needs API 15 and an existing SurfaceTexture. Before the texture is available,
        // getSurfaceTexture returns null and this call throws.
        textureView.getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @Override
    Surface getSurface2() {
        // Each call wraps the current SurfaceTexture in a new Surface object rather than reusing
        // one.
        return new Surface(textureView.getSurfaceTexture());
    }


    SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    View getView() {
        return textureView;
    }

    @Override
    Class getOutputClass() {
        return SurfaceTexture.class;
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        updateTransform();
    }

    @Override
    boolean isReady() {
        // Unlike the SurfaceView variant, readiness here means the texture exists, whatever size
        // is stored.
        return textureView.getSurfaceTexture() != null;
    }

    void updateTransform() {
        final Matrix matrix = new Matrix();
        // Only 90 and 270 degrees take this branch, and 0 leaves the identity matrix. For a 1080
        // by 1920 view at 90, the top-left corner (0,0) goes to (0,1920) and the top-right corner
        // (1080,0) goes to (0,0), turning the image a quarter turn within the same bounds.
        if (displayOrientation % 180 == 90) {
            final float width = getWidth();
            final float height = getHeight();
            // Map the preview corners for a 90 or 270 degree orientation.
            matrix.setPolyToPoly(
                    new float[]{
                            0f, 0f,             // top left
                            width, 0f,          // top right
                            0f, height,         // bottom left
                            width, height,      // bottom right
                    }, 0,
                    displayOrientation == 90 ?
                            new float[]{
                                    0f, height,     // top left
                                    0f, 0f,         // top right
                                    width, height,  // bottom left
                                    width, 0f,      // bottom right
                            } :
                            new float[]{
                                    width, 0f,      // top left
                                    width, height,  // top right
                                    0f, 0f,         // bottom left
                                    0f, height,     // bottom right
                            }, 0,
                    4);
        } else if (displayOrientation == 180) {
            // Rotates half a turn about the view centre. The centre uses integer division, so 1080
            // by 1920 gives (540, 960).
            matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
        }
        textureView.setTransform(matrix);
    }
}
