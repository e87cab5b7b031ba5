package com.meituan.metrics;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The launch monitor's one background thread: started when a launch begins, stopped when it ends
 * or the store is found corrupted. Tasks posted while it is stopped are dropped.
 */
public class TaskExecutor {
    public static ScheduledExecutorService executor;

    public static synchronized void start() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    /**
     * Lets the tasks already posted finish; later posts are dropped.
     */
    public static synchronized void stop() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public static synchronized void post(Runnable task) {
        postDelayed(task, 0L);
    }

    public static synchronized void postDelayed(Runnable task, long delayMillis) {
        if (executor != null && !executor.isShutdown()) {
            executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    public static synchronized void execute(Runnable task) {
        post(task);
    }
}
