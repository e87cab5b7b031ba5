// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class PrivacyCamera {

    private final Camera camera;

    PrivacyCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        camera.setPreviewCallback(callback);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    public void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        camera.takePicture(shutter, raw, jpeg);
    }

    public void release() {
        camera.release();
    }
}
