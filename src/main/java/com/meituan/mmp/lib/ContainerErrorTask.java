/*
 * Binds a ContainerController and a string key into a Runnable. Running it calls
 * ContainerController.doError with both, unchanged, so the error handling can run later.
 */
package com.meituan.mmp.lib;

public final class ContainerErrorTask implements Runnable {

    public final ContainerController controller;
    public final String key;

    private ContainerErrorTask(ContainerController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    public static Runnable create(ContainerController controller, String key) {
        return new ContainerErrorTask(controller, key);
    }

    @Override
    public void run() {
        ContainerController.doError(this.controller, this.key);
    }
}
