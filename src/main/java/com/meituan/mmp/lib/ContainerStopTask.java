/*
 * Wraps a ContainerController in a Runnable whose run method calls ContainerController.doStop on
 * it, so the stop step can be deferred.
 */
package com.meituan.mmp.lib;

public final class ContainerStopTask implements Runnable {

    public final ContainerController controller;

    private ContainerStopTask(ContainerController controller) {
        this.controller = controller;
    }

    public static Runnable create(ContainerController controller) {
        return new ContainerStopTask(controller);
    }

    @Override
    public void run() {
        ContainerController.doStop(this.controller);
    }
}
