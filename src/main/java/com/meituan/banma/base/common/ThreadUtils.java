/*
 * Wraps a main-looper Handler and a cached pool of daemon threads, both created when the class
 * loads and shared across the process. The alias methods only forward to post, postDelayed,
 * runOnMainThread or execute.
 */
package com.meituan.banma.base.common;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main-thread posting and one shared background pool. The run*Main* methods run the task at once
 * when already on the main thread; post always queues it.
 */
public class ThreadUtils {
    /**
     * Patch hook checked at the start of the methods below; when PatchProxy accepts a call, the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses an idle thread if there is one and otherwise starts a new one; threads
     * left idle for about 60 seconds end.
     */
    public static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        public final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named banma-bg-1, banma-bg-2 and so on. The counter is atomic because
            // the pool may create threads for several callers at once.
            Thread thread = new Thread(r, "banma-bg-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public static void post(Runnable task) {
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7443242)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7443242);
            return;
        }
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        Object[] objArr = {task, new Long(delayMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8942489)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8942489);
            return;
        }
        // The delay counts from now, and the task still runs on the main thread.
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void runOnMainThread(Runnable task) {
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13303135)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13303135);
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread. Run there, the task
        // finishes before this call returns; from another thread it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnMain(Runnable task) {
        runOnMainThread(task);
    }

    public static void execute(Runnable task) {
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10309907)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10309907);
            return;
        }
        // Any thread may call this; the task runs on a pool thread, never on the caller's thread.
        backgroundExecutor.execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runOnBackground(Runnable task) {
        execute(task);
    }
}
