// Stand-in for the MSI camera SDK's preview base (com.meituan.msi.api.component.camera.cameralmode.view
// .CameraPreview2): the preview surface's size, and the camera told when the surface changes or goes.
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.view.View;

public abstract class CameraPreview2 {

    public interface Callback {
        void onSurfaceChanged();

        void onSurfaceDestroyed();
    }

    private Callback callback;
    private int width;
    private int height;

    public abstract View getView();

    public abstract Object getSurface();

    public abstract Class getSurfaceClass();

    public abstract boolean isAvailable();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void dispatchSurfaceChanged() {
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    public void dispatchSurfaceDestroyed() {
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
    }
}
