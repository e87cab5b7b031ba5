/*
 * Wraps a ContainerController in a Runnable whose run method calls ContainerController.doInit on
 * it, so initialisation can be deferred.
 */
package com.meituan.mmp.lib;

public final class ContainerInitTask implements Runnable {

    public final ContainerController controller;

    private ContainerInitTask(ContainerController controller) {
        this.controller = controller;
    }

    public static Runnable create(ContainerController controller) {
        return new ContainerInitTask(controller);
    }

    @Override
    public void run() {
        ContainerController.doInit(this.controller);
    }
}
