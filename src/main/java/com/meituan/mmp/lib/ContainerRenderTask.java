/*
 * Wraps a ContainerController in a Runnable whose run method calls ContainerController.doRender on
 * it, so rendering can be queued and run later.
 */
package com.meituan.mmp.lib;

public final class ContainerRenderTask implements Runnable {

    public final ContainerController controller;

    private ContainerRenderTask(ContainerController controller) {
        this.controller = controller;
    }

    public static Runnable create(ContainerController controller) {
        return new ContainerRenderTask(controller);
    }

    @Override
    public void run() {
        ContainerController.doRender(this.controller);
    }
}
