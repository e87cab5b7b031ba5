// Stand-in for the ZXing Android client's CameraManager (com.google.zxing.client.android.camera): the type
// that CaptureHost hands out; no camera is opened here.
package com.google.zxing.client.android.camera;

public class CameraManager {
}
