/*
 * Runs the scan loop on the UI side. It starts a DecodeThread and the camera preview, asks the
 * camera for one frame at a time for the decode thread, and hands decoded results to the activity.
 * The State field gates restarts, and quitSynchronously tells the decode thread to stop and waits
 * briefly for it.
 */
package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.client.android.camera.CameraManager;

public class CaptureActivityHandler extends Handler {

    protected CameraManager cameraManager;
    protected State state;
    protected DecodeThread decodeThread;
    protected BaseCaptureActivity activity;

    public CaptureActivityHandler(BaseCaptureActivity activity, CameraManager cameraManager, boolean decodeOnCreate) {
        this(activity, cameraManager, decodeOnCreate, true);
    }

    public CaptureActivityHandler(BaseCaptureActivity activity, CameraManager cameraManager, boolean decodeOnCreate, boolean openCamera) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode request the first frame.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        if (openCamera) {
            cameraManager.startPreview();
        }
        if (decodeOnCreate) {
            restartPreviewAndDecode();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Code 5 restarts the loop, code 1 (a frame with no result) requests the next frame, and
        // code 2 delivers a ScanResult. Other codes are ignored.
        int i = message.what;
        if (i == 5) {
            restartPreviewAndDecode();
        } else if (i != 1) {
            if (i == 2) {
                state = State.SUCCESS;
                activity.handleDecode((ScanResult) message.obj);
            }
        } else {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
        }
    }

    public void quitSynchronously() {
        // Whether a frame was still pending is passed to the decode thread. If so, and nothing was
        // found, the decode thread reports the unfinished scan to statistics.
        boolean z = state == State.PREVIEW;
        state = State.DONE;
        cameraManager.stopPreview();
        Message obtain = Message.obtain(decodeThread.getHandler(), 4);
        obtain.obj = z;
        obtain.sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
        }
        removeMessages(2);
        removeMessages(1);
    }

    protected void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
            activity.onPreviewRestarted();
        }
    }

    protected enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }
}
