/*
 * Carries a MediaImpl$6$1$1 instance, a callback and a path; run() forwards them to the static
 * MediaImpl$6$1$1.onPhotoSaved, with the instance passed explicitly as the first argument.
 */
package com.meituan.banma.csi.impl;

public class FileNotifyTask implements Runnable {
    public final MediaImpl$6$1$1 owner;
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final String path;

    public FileNotifyTask(MediaImpl$6$1$1 owner, com.meituan.banma.csi.base.ResponseCallback callback, String path) {
        this.owner = owner;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        MediaImpl$6$1$1.onPhotoSaved(this.owner, this.callback, this.path);
    }
}
