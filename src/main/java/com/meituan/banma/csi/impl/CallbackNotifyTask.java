/*
 * Holds one response callback and, when run, passes it to MediaImpl$3$1$1.notifyFailure on the
 * running thread.
 */
package com.meituan.banma.csi.impl;

public class CallbackNotifyTask implements Runnable {
    public final com.meituan.banma.csi.base.ResponseCallback callback;

    public CallbackNotifyTask(com.meituan.banma.csi.base.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MediaImpl$3$1$1.notifyFailure(this.callback);
    }
}
