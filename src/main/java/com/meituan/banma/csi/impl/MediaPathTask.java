/*
 * Defers MediaImpl.accessor$MediaImpl$lambda1 until run, keeping the MediaImpl, the path and the
 * ResponseCallback it needs.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.base.ResponseCallback;

public class MediaPathTask implements Runnable {
    public final MediaImpl mediaImpl;
    public final String path;
    public final ResponseCallback callback;

    public MediaPathTask(MediaImpl mediaImpl, String path, ResponseCallback responseCallback) {
        this.mediaImpl = mediaImpl;
        this.path = path;
        this.callback = responseCallback;
    }

    public void run() {
        // Arguments go in the order MediaImpl, path, callback.
        MediaImpl.accessor$MediaImpl$lambda1(this.mediaImpl, this.path, this.callback);
    }
}
