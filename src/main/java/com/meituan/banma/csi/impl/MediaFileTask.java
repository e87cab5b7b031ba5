/*
 * Binds a MediaImpl$3$1 instance to a callback, a path and a File; run() calls the static
 * MediaImpl$3$1.onCameraResult with the instance first, then callback, path and file.
 */
package com.meituan.banma.csi.impl;

import java.io.File;

public class MediaFileTask implements Runnable {
    public final MediaImpl$3$1 owner;
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final String path;
    public final File file;

    public MediaFileTask(MediaImpl$3$1 owner, com.meituan.banma.csi.base.ResponseCallback callback, String path, File file) {
        this.owner = owner;
        this.callback = callback;
        this.path = path;
        this.file = file;
    }

    @Override
    public void run() {
        MediaImpl$3$1.onCameraResult(this.owner, this.callback, this.path, this.file);
    }
}
