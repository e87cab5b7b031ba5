/*
 * Camera preview backed by a SurfaceView inflated into the given parent. The holder callback
 * records the surface size and signals readiness. The holder itself is the output object, as
 * getOutputClass declares.
 */
package com.google.android.cameraview.banma;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

class SurfaceViewPreview extends PreviewImpl {

    final SurfaceView surfaceView;

    SurfaceViewPreview(Context context, ViewGroup parent) {
        final View view = View.inflate(context, com.meituan.banma.rn_camera.R.layout.surface_view, parent);
        surfaceView = (SurfaceView) view.findViewById(com.meituan.banma.rn_camera.R.id.surface_view);
        final SurfaceHolder holder = surfaceView.getHolder();
        // noinspection deprecation
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                setSize(width, height);
                // A surface change during a layout pass stores the new size but sends no ready
                // callback.
                if (!ViewCompat.isInLayout(surfaceView)) {
                    notifySurfaceCreated();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                // Zeroing the size makes isReady false, and no destroyed callback is sent from
                // here.
                setSize(0, 0);
            }
        });
    }

    @Override
    Surface getSurface2() {
        return getSurfaceHolder().getSurface();
    }

    @Override
    SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    View getView() {
        return surfaceView;
    }

    @Override
    Class getOutputClass() {
        return SurfaceHolder.class;
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
    }

    @Override
    boolean isReady() {
        // Ready once surfaceChanged has stored a nonzero width and height, for example 1080 by
        // 1920.
        return getWidth() != 0 && getHeight() != 0;
    }

}
