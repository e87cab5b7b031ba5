// Stand-in for the ZXing Android client's CameraManager (com.google.zxing.client.android.camera): the type
// that CaptureHost hands out; no camera is opened here, so the torch is only a switch it keeps.
package com.google.zxing.client.android.camera;

public class CameraManager {
    public boolean torchOn;

    public synchronized void setTorch(boolean newSetting) {
        torchOn = newSetting;
    }
}
