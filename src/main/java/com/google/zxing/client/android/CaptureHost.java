/*
 * Supplies DecodeHandler with a Context, the CameraManager and a result Handler, and receives its
 * per-frame and result callbacks.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.os.Handler;

import com.google.zxing.client.android.camera.CameraManager;

public interface CaptureHost {

    public Context getContext();

    public CameraManager getCameraManager();

    public Handler getHandler();

    public void onCameraReady();

    public void onResultReady();

}
