/*
 * Runs tasks either on one shared scheduled pool or on the main thread. Each task is wrapped so
 * that any throwable it raises goes to the shared LoggingUncaughtHandler instead of escaping to
 * the thread. Plain and delayed tasks use SafeRunnable. Fixed-rate tasks use ThrottledRunnable,
 * which also drops a run that starts less than half a period after the previous accepted one. Pool
 * threads are named Matrix-Task#1, #2 and so on. A rejected task is logged and then rethrown to
 * the submitter. configurePool changes the pool limits in place after the static executor is
 * built.
 */
package com.meituan.banma.matrix.base.async;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MatrixExecutorService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LoggingUncaughtHandler uncaughtHandler = new LoggingUncaughtHandler();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The core size is 6. Tasks that find every thread busy wait in the executor's unbounded delay
     * queue rather than being rejected.
     */
    public static final ScheduledThreadPoolExecutor executor =
            new ScheduledThreadPoolExecutor(6, new ThreadFactory() {
                // set thread name
                public final AtomicInteger counter = new AtomicInteger(1);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Logger2.debug("MatrixExecutorService",
                            "Matrix Executor Service create thread Matrix-Task#" + counter);
                    final Thread thread = new Thread(r, "Matrix-Task#" + counter.getAndIncrement());
                    thread.setUncaughtExceptionHandler(uncaughtHandler); // logger uncaughtexception
                    return thread;
                }
            }, new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor exe) {
                    final String msg = r.getClass().getSimpleName() + " is reject from matrix executor";
                    Logger2.error("MatrixExecutorService", msg);
                    // Throwing here makes the rejection reach the caller of execute, schedule or
                    // scheduleAtFixedRate after it is logged. With an unbounded queue, this only
                    // happens once the executor stops accepting tasks, such as after shutdown.
                    throw new RejectedExecutionException(msg);
                }
            });

    /**
     * Catches every Throwable, Errors included, and logs it under the current thread's name. A
     * failing task therefore neither ends a pool thread nor crashes the main looper, and its
     * ScheduledFuture completes normally even when the task failed.
     */
    private static final class SafeRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Runnable task;

        public SafeRunnable(Runnable task) {
            if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 6572484)) {
                PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 6572484);
                return;
            }
            this.task = task;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1903212)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1903212);
                return;
            }

            try {
                task.run();
            } catch (Throwable e) {
                uncaughtHandler.uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /***
     * 将任务的执行包裹一个 try catch，不再向上抛给执行线程。
     */
    private static final class ThrottledRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Runnable task;
        /**
         * Same value as the fixed-rate period, in milliseconds.
         */
        public long interval;
        /**
         * Starts at 0 and is set only after a run passes the check, so skipped runs do not move
         * it.
         */
        public long lastRunTime;

        public ThrottledRunnable(Runnable task, long interval) {
            if (PatchProxy.isSupport(new Object[]{task, interval}, this, changeQuickRedirect, 13817967)) {
                PatchProxy.accessDispatch(new Object[]{task, interval}, this, changeQuickRedirect, 13817967);
                return;
            }
            this.task = task;
            this.interval = interval;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12478933)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12478933);
                return;
            }
            long now = SystemClock.elapsedRealtime();
            // With interval 1000, suppose a run is accepted at 5000 and a late, catching-up run
            // starts at 5400. Since 400 < 500, the second run is skipped and lastRunTime stays
            // 5000.
            if ((now - lastRunTime) < interval * 0.5) {
                // 时间偏差0.5以内不执行
                return;
            }

            try {
                task.run();
            } catch (Throwable e) {
                uncaughtHandler.uncaughtException(Thread.currentThread(), e);
            }

            // Records when this run started, not when it ended. The line is reached even when the
            // task threw, because the catch above swallows the throwable.
            lastRunTime = now;
        }
    }

    public static void configurePool() {
        // When PatchProxy reports a patch for this method id, the call is dispatched there and the
        // body is skipped. Every method in these files opens this way.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12335539)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12335539);
            return;
        }

        executor.setMaximumPoolSize(8);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
    }

    /**
     * The task runs later on the main thread through the main-looper Handler, and any throwable is
     * logged instead of reaching the looper.
     */
    public static void postToMain(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, 11402471)) {
            PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, 11402471);
            return;
        }
        mainHandler.post(new SafeRunnable(task));
    }

    public static void execute(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, 3394679)) {
            PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, 3394679);
            return;
        }
        executor.execute(new SafeRunnable(task));
    }

    /**
     * The delay is in milliseconds. The returned future can cancel the task, but its get() never
     * reports a task failure, since SafeRunnable catches it.
     */
    public static ScheduledFuture schedule(long delay, Runnable task) {
        if (PatchProxy.isSupport(new Object[]{delay, task}, null, changeQuickRedirect, 3906831)) {
            return (ScheduledFuture) PatchProxy.accessDispatch(new Object[]{delay, task}, null, changeQuickRedirect, 3906831);
        }
        return executor.schedule(new SafeRunnable(task), delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Same as schedule, except the delay is read in the caller's time unit.
     */
    public static ScheduledFuture scheduleWithTimeUnit(long delay, TimeUnit timeUnit, Runnable task) {
        if (PatchProxy.isSupport(new Object[]{delay, timeUnit, task}, null, changeQuickRedirect, 5892273)) {
            return (ScheduledFuture) PatchProxy.accessDispatch(new Object[]{delay, timeUnit, task}, null,
                    changeQuickRedirect, 5892273);
        }
        return executor.schedule(new SafeRunnable(task), delay, timeUnit);
    }

    /**
     * initialDelay and period are in milliseconds, and period also sets the throttle interval.
     * Because ThrottledRunnable catches every throwable, a failing run does not cancel the
     * periodic schedule as an escaping exception would.
     */
    public static ScheduledFuture scheduleAtFixedRate(long initialDelay, long period, Runnable task) {
        if (PatchProxy.isSupport(new Object[]{initialDelay, new Long(period), task}, null, changeQuickRedirect,
                7787572)) {
            return (ScheduledFuture) PatchProxy.accessDispatch(
                    new Object[]{initialDelay, new Long(period), task}, null, changeQuickRedirect, 7787572);
        }
        return executor.scheduleAtFixedRate(new ThrottledRunnable(task, period), initialDelay, period, TimeUnit.MILLISECONDS);
    }
}
