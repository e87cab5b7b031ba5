/*
 * Wraps a ContainerCallback so that onServiceReady can post the rest of its work to TaskExecutor;
 * running it calls runServiceReady on that callback.
 */
package com.meituan.mmp.lib;

public final class ServiceReadyTask implements Runnable {

    public final ContainerCallback callback;

    private ServiceReadyTask(ContainerCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(ContainerCallback callback) {
        return new ServiceReadyTask(callback);
    }

    @Override
    public void run() {
        ContainerCallback.runServiceReady(this.callback);
    }
}
