/*
 * Wraps one call to CsiProcessLifecycleModel.observeLifecycle in a Runnable. The model and
 * application are captured at construction, so the call can run later on whichever thread runs the
 * task.
 */
package com.meituan.banma.csi.base;

import android.app.Application;

/**
 * lifecycle初始化
 */
public class LifecycleInitTask implements Runnable {

    public final CsiProcessLifecycleModel model;
    public final Application application;

    public LifecycleInitTask(CsiProcessLifecycleModel model, Application app) {
        this.model = model;
        this.application = app;
    }

    @Override
    public void run() {
        CsiProcessLifecycleModel.observeLifecycle(model, application);
    }
}
