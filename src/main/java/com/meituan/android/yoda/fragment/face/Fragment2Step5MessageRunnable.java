/*
 * Calls the static FaceDetectionSubFragment2$5.showMessage with the callback and the string
 * captured at creation. The string is fixed before the runnable is posted, so run shows exactly
 * that value.
 */
package com.meituan.android.yoda.fragment.face;

public final class Fragment2Step5MessageRunnable implements Runnable {
    public final FaceDetectionSubFragment2$5 callback;
    public final String message;

    private Fragment2Step5MessageRunnable(FaceDetectionSubFragment2$5 callback, String str) {
        this.callback = callback;
        this.message = str;
    }

    public static Runnable create(FaceDetectionSubFragment2$5 callback, String str) {
        return new Fragment2Step5MessageRunnable(callback, str);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2$5.showMessage(this.callback, this.message);
    }
}
