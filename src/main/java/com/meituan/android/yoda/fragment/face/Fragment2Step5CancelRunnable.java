/*
 * Calls the static FaceDetectionSubFragment2$5.cancel on the captured callback when run. create
 * returns it as a plain Runnable that can be posted to a handler.
 */
package com.meituan.android.yoda.fragment.face;

public final class Fragment2Step5CancelRunnable implements Runnable {
    public final FaceDetectionSubFragment2$5 callback;

    private Fragment2Step5CancelRunnable(FaceDetectionSubFragment2$5 callback) {
        this.callback = callback;
    }

    public static Runnable create(FaceDetectionSubFragment2$5 callback) {
        return new Fragment2Step5CancelRunnable(callback);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2$5.cancel(this.callback);
    }
}
