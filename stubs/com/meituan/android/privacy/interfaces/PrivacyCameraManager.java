// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

@SuppressLint("MissingPermission")
public class PrivacyCameraManager {

    private final CameraManager manager;

    PrivacyCameraManager(CameraManager manager) {
        this.manager = manager;
    }

    public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessException {
        return manager.getCameraCharacteristics(cameraId);
    }

    public void openCamera(String cameraId, CameraDevice.StateCallback callback, Handler handler) throws CameraAccessException {
        manager.openCamera(cameraId, callback, handler);
    }
}
