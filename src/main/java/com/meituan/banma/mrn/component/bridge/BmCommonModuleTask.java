/*
 * A Runnable that, when run, sets the given module's wake-lock release task to null and then calls
 * releaseWakeLockAndTriggerTask on that same module.
 */
package com.meituan.banma.mrn.component.bridge;

public class BmCommonModuleTask implements Runnable {
    public final BmCommonModule commonModule;

    public BmCommonModuleTask(BmCommonModule commonModule) {
        this.commonModule = commonModule;
    }

    @Override
    public void run() {
        commonModule.setWakeLockReleaseTask(null);
        commonModule.releaseWakeLockAndTriggerTask();
    }
}
