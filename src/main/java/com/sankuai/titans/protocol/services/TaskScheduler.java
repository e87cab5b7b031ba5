/*
 * Schedules Runnables to run at once, after a delay or under a name, and records BackgroundTask
 * events by key. The booleans returned by post and postDelayed come from the implementation.
 */
package com.sankuai.titans.protocol.services;

import com.sankuai.titans.protocol.bean.BackgroundTask;

public interface TaskScheduler {

    boolean post(Runnable r);

    boolean postDelayed(Runnable r, long mills);

    void postNamed(final String name, Runnable r);

    /**
     * postNamed under the name StatisticsProxy calls.
     */
    default void execute(String name, Runnable r) {
        // Only forwards, so a named post behaves the same whichever of the two names is called.
        postNamed(name, r);
    }

    void recordEvent(final String key, BackgroundTask task);

}
