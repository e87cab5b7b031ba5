/*
 * Carries a ContainerCallback and the prepared package list, so that onAllPackagePrepared can
 * submit the rest of its work to TaskExecutor. Running it calls runAllPackagePrepared with both;
 * the raw-typed list is passed on as received.
 */
package com.meituan.mmp.lib;

import java.util.List;

public final class PackagesReadyTask implements Runnable {

    public final ContainerCallback callback;
    public final List packages;

    private PackagesReadyTask(ContainerCallback callback, List packages) {
        this.callback = callback;
        this.packages = packages;
    }

    public static Runnable create(ContainerCallback callback, List packages) {
        return new PackagesReadyTask(callback, packages);
    }

    @Override
    public void run() {
        ContainerCallback.runAllPackagePrepared(this.callback, this.packages);
    }
}
