/*
 * Captures a path, bitmap, scale and response callback at construction and, when run, passes all
 * four in that order to MediaImpl.accessor$MediaImpl$lambda8 on whatever thread runs this
 * Runnable.
 */
package com.meituan.banma.csi.impl;

import android.graphics.Bitmap;

public class BitmapSaveTask implements Runnable {
    public final String path;
    public final Bitmap bitmap;
    public final double scale;
    public final com.meituan.banma.csi.base.ResponseCallback callback;

    public BitmapSaveTask(String path, Bitmap bitmap, double scale, com.meituan.banma.csi.base.ResponseCallback callback) {
        this.path = path;
        this.bitmap = bitmap;
        this.scale = scale;
        this.callback = callback;
    }

    @Override
    public void run() {
        MediaImpl.accessor$MediaImpl$lambda8(this.path, this.bitmap, this.scale, this.callback);
    }
}
