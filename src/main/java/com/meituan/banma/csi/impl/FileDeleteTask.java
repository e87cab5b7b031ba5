/*
 * Holds a callback, a File and a path string, and when run passes all three, in that order, to
 * MediaImpl$3$1$1.notifySuccess.
 */
package com.meituan.banma.csi.impl;

import java.io.File;

public class FileDeleteTask implements Runnable {
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final File file;
    public final String path;

    public FileDeleteTask(com.meituan.banma.csi.base.ResponseCallback callback, File file, String path) {
        this.callback = callback;
        this.file = file;
        this.path = path;
    }

    @Override
    public void run() {
        MediaImpl$3$1$1.notifySuccess(this.callback, this.file, this.path);
    }
}
