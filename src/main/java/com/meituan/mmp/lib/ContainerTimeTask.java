/*
 * Binds a ContainerController and a long time value into a Runnable. Running it calls
 * ContainerController.doTimed with that value, unchanged, so the timed step can run later.
 */
package com.meituan.mmp.lib;

public final class ContainerTimeTask implements Runnable {

    public final ContainerController controller;
    public final long time;

    private ContainerTimeTask(ContainerController controller, long time) {
        this.controller = controller;
        this.time = time;
    }

    public static Runnable create(ContainerController controller, long time) {
        return new ContainerTimeTask(controller, time);
    }

    @Override
    public void run() {
        ContainerController.doTimed(this.controller, this.time);
    }
}
