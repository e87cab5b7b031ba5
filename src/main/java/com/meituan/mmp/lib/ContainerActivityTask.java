/*
 * Wraps an Activity in a Runnable whose run method hands it to ContainerController.doActivityTask,
 * so the call can be passed around and run later.
 */
package com.meituan.mmp.lib;

import android.app.Activity;

public final class ContainerActivityTask implements Runnable {

    public final Activity activity;

    private ContainerActivityTask(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        return new ContainerActivityTask(activity);
    }

    @Override
    public void run() {
        ContainerController.doActivityTask(this.activity);
    }
}
