// Stand-in for the Jarvis thread-pool factory SDK, written from the app's calls: named pools over
// java.util.concurrent.
package com.sankuai.android.jarvis;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Jarvis {

    private static final ExecutorService SHARED = Executors.newCachedThreadPool(factory("jarvis-shared"));

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        };
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        return Executors.newSingleThreadExecutor(factory(name));
    }

    /** One thread that ends after keepAliveSeconds idle; bizName joins the thread name. */
    public static ExecutorService newSingleThreadExecutor(String name, String bizName, long keepAliveSeconds) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory(name + "-" + bizName));
        executor.allowCoreThreadTimeOut(keepAliveSeconds > 0);
        return executor;
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize) {
        return Executors.newScheduledThreadPool(corePoolSize, factory(name));
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        return Executors.newSingleThreadScheduledExecutor(factory(name));
    }

    public static Executor obtainExecutor() {
        return SHARED;
    }
}
