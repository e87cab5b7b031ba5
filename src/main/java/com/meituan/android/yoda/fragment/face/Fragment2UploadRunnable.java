/*
 * Calls FaceDetectionSubFragment2.uploadImage with the fragment, map, string and file captured at
 * creation, passed in that order.
 */
package com.meituan.android.yoda.fragment.face;

import java.io.File;
import java.util.HashMap;

public final class Fragment2UploadRunnable implements Runnable {
    public final FaceDetectionSubFragment2 fragment;
    /**
     * The map and the file are held by reference, not copied. Changes to the map before run
     * executes reach uploadImage, and the file is read only when the upload runs.
     */
    public final HashMap params;
    public final String text;
    public final File file;

    private Fragment2UploadRunnable(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap, String str, File file) {
        this.fragment = faceDetectionSubFragment2;
        this.params = hashMap;
        this.text = str;
        this.file = file;
    }

    public static Runnable create(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap, String str, File file) {
        return new Fragment2UploadRunnable(faceDetectionSubFragment2, hashMap, str, file);
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2.uploadImage(this.fragment, this.params, this.text, this.file);
    }
}
