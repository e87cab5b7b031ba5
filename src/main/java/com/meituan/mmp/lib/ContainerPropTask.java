/*
 * Binds a ContainerController and an MMPAppProp into a Runnable. Running it calls
 * ContainerController.doApplyProp with that exact prop object, so applying an app prop can be
 * deferred and handed to whatever runs Runnables.
 */
package com.meituan.mmp.lib;

import com.meituan.mmp.lib.update.MMPAppProp;

public final class ContainerPropTask implements Runnable {

    public final ContainerController controller;
    public final MMPAppProp appProp;

    private ContainerPropTask(ContainerController controller, MMPAppProp appProp) {
        this.controller = controller;
        this.appProp = appProp;
    }

    public static Runnable create(ContainerController controller, MMPAppProp appProp) {
        return new ContainerPropTask(controller, appProp);
    }

    @Override
    public void run() {
        ContainerController.doApplyProp(this.controller, this.appProp);
    }
}
