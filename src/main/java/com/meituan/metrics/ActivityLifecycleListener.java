package com.meituan.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered when a monitored launch starts: the first screen that reaches the foreground marks
 * the launch finished, and the listener then leaves.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks, Runnable {
    public boolean launchFinished;

    @Override
    public void onActivityResumed(Activity activity) {
        if (!launchFinished) {
            launchFinished = true;
            MetricsManager2.getInstance().getConfig().getReporter().finishLaunch();
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void run() {
        // Posted 10 s after the start as well; as a task it has nothing left to do.
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
