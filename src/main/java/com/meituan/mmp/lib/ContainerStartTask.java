/*
 * Wraps a ContainerController in a Runnable whose run method calls ContainerController.doStart on
 * it, so the start step can be deferred.
 */
package com.meituan.mmp.lib;

public final class ContainerStartTask implements Runnable {

    public final ContainerController controller;

    private ContainerStartTask(ContainerController controller) {
        this.controller = controller;
    }

    public static Runnable create(ContainerController controller) {
        return new ContainerStartTask(controller);
    }

    @Override
    public void run() {
        ContainerController.doStart(this.controller);
    }
}
