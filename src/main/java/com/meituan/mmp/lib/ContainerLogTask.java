/*
 * Binds a ContainerController and a message string into a Runnable. Running it passes both,
 * unchanged, to ContainerController.doLog, so the logging step can run later.
 */
package com.meituan.mmp.lib;

public final class ContainerLogTask implements Runnable {

    public final ContainerController controller;
    public final String message;

    private ContainerLogTask(ContainerController controller, String message) {
        this.controller = controller;
        this.message = message;
    }

    public static Runnable create(ContainerController controller, String message) {
        return new ContainerLogTask(controller, message);
    }

    @Override
    public void run() {
        ContainerController.doLog(this.controller, this.message);
    }
}
