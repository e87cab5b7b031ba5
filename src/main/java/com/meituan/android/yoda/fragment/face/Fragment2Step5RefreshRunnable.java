/*
 * Calls the static FaceDetectionSubFragment2$5.refresh on the captured callback when run. create
 * returns it as a plain Runnable, so it can be posted to a handler.
 */
package com.meituan.android.yoda.fragment.face;

public final class Fragment2Step5RefreshRunnable implements Runnable {
    public final FaceDetectionSubFragment2$5 callback;

    private Fragment2Step5RefreshRunnable(FaceDetectionSubFragment2$5 callback) {
        this.callback = callback;
    }

    public static Runnable create(FaceDetectionSubFragment2$5 callback) {
        return new Fragment2Step5RefreshRunnable(callback);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2$5.refresh(this.callback);
    }
}
