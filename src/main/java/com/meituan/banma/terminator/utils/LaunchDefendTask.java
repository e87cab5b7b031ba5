/*
 * Shared Runnable that runs the tracker's launch setup on whichever thread executes it.
 */
package com.meituan.banma.terminator.utils;

public class LaunchDefendTask implements Runnable {
    public static final LaunchDefendTask INSTANCE = new LaunchDefendTask();

    public void run() {
        ActivityLifecycleTracker.launchDefend();
    }
}
