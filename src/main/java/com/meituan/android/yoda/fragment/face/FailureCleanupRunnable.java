/*
 * Wraps a FaceDetectionSubFragment2$3 so that its dismissAndRetry can be posted to a handler.
 * Running it closes the failure dialog, clears the uploading flag and retries the upload.
 */
package com.meituan.android.yoda.fragment.face;

public final class FailureCleanupRunnable implements Runnable {
    public final FaceDetectionSubFragment2$3 task;

    private FailureCleanupRunnable(FaceDetectionSubFragment2$3 task) {
        this.task = task;
    }

    public static Runnable create(FaceDetectionSubFragment2$3 task) {
        return new FailureCleanupRunnable(task);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2$3.dismissAndRetry(this.task);
    }
}
