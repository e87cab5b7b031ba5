/*
 * Base class for a camera preview view. A subclass wraps one platform view, records the drawable
 * size through setSize, and reports when the surface arrives or goes away through the Callback2
 * given to setCallback. getWidth and getHeight return whatever setSize stored last, which is 0
 * before any call.
 */
package com.google.android.cameraview.banma;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

abstract class PreviewImpl {

    private Callback2 callback;

    private int viewWidth;

    private int viewHeight;

    void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Calls the callback without a null check, so setCallback must come first.
     */
    protected void notifySurfaceCreated() {
        callback.onSurfaceReady();
    }

    protected void notifySurfaceDestroyed() {
        callback.onSurfaceGone();
    }

    abstract Surface getSurface2();

    abstract View getView();

    abstract Class getOutputClass();

    abstract void setDisplayOrientation(int displayOrientation);

    abstract boolean isReady();

    void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    void onSizeChanged(int width, int height) {

    }

    int getWidth() {
        return viewWidth;
    }

    int getHeight() {
        return viewHeight;
    }

    SurfaceHolder getSurfaceHolder() {
        return null;
    }

    Object getPreviewObject() {
        return null;
    }

    interface Callback2 {

        void onSurfaceReady();

        void onSurfaceGone();

    }
}
