/*
 * Holds one callback and, when run, hands it to MediaImpl$6$1$1.onPhotoFailed on the running
 * thread.
 */
package com.meituan.banma.csi.impl;

public class NotifyTask implements Runnable {
    public final com.meituan.banma.csi.base.ResponseCallback callback;

    public NotifyTask(com.meituan.banma.csi.base.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MediaImpl$6$1$1.onPhotoFailed(this.callback);
    }
}
