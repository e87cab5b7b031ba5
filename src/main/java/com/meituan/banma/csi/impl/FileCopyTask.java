/*
 * When run, calls the static MediaImpl$6$1.onPhotoResult with the MediaImpl$6$1 instance given at
 * construction as its first argument, followed by the callback and the File.
 */
package com.meituan.banma.csi.impl;

import java.io.File;

public class FileCopyTask implements Runnable {
    public final MediaImpl$6$1 owner;
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final File file;

    public FileCopyTask(MediaImpl$6$1 owner, com.meituan.banma.csi.base.ResponseCallback callback, File file) {
        this.owner = owner;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        MediaImpl$6$1.onPhotoResult(this.owner, this.callback, this.file);
    }
}
