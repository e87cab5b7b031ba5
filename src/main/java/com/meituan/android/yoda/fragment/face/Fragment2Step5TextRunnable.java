/*
 * Calls the static FaceDetectionSubFragment2$5.showText with the callback and the string captured
 * at creation. The text is fixed before posting, so run always uses that value.
 */
package com.meituan.android.yoda.fragment.face;

public final class Fragment2Step5TextRunnable implements Runnable {
    public final FaceDetectionSubFragment2$5 callback;
    public final String text;

    private Fragment2Step5TextRunnable(FaceDetectionSubFragment2$5 callback, String str) {
        this.callback = callback;
        this.text = str;
    }

    public static Runnable create(FaceDetectionSubFragment2$5 callback, String str) {
        return new Fragment2Step5TextRunnable(callback, str);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2$5.showText(this.callback, this.text);
    }
}
