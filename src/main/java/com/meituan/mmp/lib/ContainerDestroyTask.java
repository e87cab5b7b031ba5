/*
 * Wraps a ContainerController in a Runnable whose run method calls ContainerController.doDestroy
 * on it, so destruction can be queued and run later.
 */
package com.meituan.mmp.lib;

public final class ContainerDestroyTask implements Runnable {

    public final ContainerController controller;

    private ContainerDestroyTask(ContainerController controller) {
        this.controller = controller;
    }

    public static Runnable create(ContainerController controller) {
        return new ContainerDestroyTask(controller);
    }

    @Override
    public void run() {
        ContainerController.doDestroy(this.controller);
    }
}
