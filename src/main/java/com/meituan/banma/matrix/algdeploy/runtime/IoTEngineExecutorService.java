/*
 * Runs the tasks of one engine cluster, one after another in submission order, because a single
 * worker drains an unbounded LinkedBlockingQueue. The worker thread is named through AlgTracker
 * from the cluster name and reports uncaught exceptions to an EngineCrashHandler. Around each
 * task, a ScriptTask is told when it starts and when it finishes, together with any throwable that
 * ended it; other Runnables pass through unchanged.
 */
package com.meituan.banma.matrix.algdeploy.runtime;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.task.ScriptTask;
import com.meituan.banma.matrix.autofuse.AlgTracker;
import com.meituan.banma.matrix.iotengine.base.EngineCrashHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IoTEngineExecutorService extends ThreadPoolExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Single-threaded executor; every algorithm cluster runs on its own thread.
    public IoTEngineExecutorService(final String cluster) {
        // With core and maximum size both 1 the pool never grows past one thread, and because the
        // queue is unbounded, submissions are not rejected for lack of capacity.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(Runnable r) {
                Logger2.debug("IoTEngineExecutorService", "iot engine executor service create thread for cluster " + cluster);
                Thread thread = new Thread(r, AlgTracker.getInstance().hashThreadName(cluster));
                // Each new worker gets its own EngineCrashHandler in place of the default
                // uncaught-exception handling.
                thread.setUncaughtExceptionHandler(new EngineCrashHandler());
                return thread;
            }
        });
        Object[] args = {cluster};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 62988)) {
            PatchProxy.accessDispatch(args, this, redirect, 62988);
        }
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public void beforeExecute(Thread t, Runnable r) {
        Object[] args = {t, r};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // beforeExecute is called on the worker thread just before r runs, so ScriptTask.start
        // marks the moment execution really begins rather than when the task was queued.
        if (PatchProxy.isSupport(args, this, redirect, 14258142)) {
            PatchProxy.accessDispatch(args, this, redirect, 14258142);
        } else if (r instanceof ScriptTask) {
            ((ScriptTask) r).start();
        }
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public void afterExecute(Runnable r, Throwable t) {
        Object[] args = {r, t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // t is the exception or error that ended r's run, or null when it completed normally, and
        // ScriptTask.finish receives it in both cases.
        if (PatchProxy.isSupport(args, this, redirect, 14038223)) {
            PatchProxy.accessDispatch(args, this, redirect, 14038223);
        } else if (r instanceof ScriptTask) {
            ((ScriptTask) r).finish(t);
        }
    }
}
