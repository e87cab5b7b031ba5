/*
 * Runnable that carries one activity-result registration so it can be posted and applied later.
 * run passes its fields to CsiActivityManager.addResultCallback, which stores the callback in that
 * manager's per-activity map.
 */
package com.meituan.banma.csi.base;

import android.app.Activity;

public class RegisterCallbackTask implements Runnable {

    public final CsiActivityManager manager;
    public final Activity activity;
    public final int requestCode;
    public final CsiActivityManager.ActivityResultCallback callback;

    public RegisterCallbackTask(CsiActivityManager manager, Activity activity, int requestCode,
            CsiActivityManager.ActivityResultCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }


    @Override
    public void run() {
        CsiActivityManager.addResultCallback(manager, activity, requestCode, callback);
    }
}
