/*
 * Guards a task so that onRun fires at most once until reset is called. runOnce passes its delay
 * straight through, and subclasses decide how to use it. The started flag is the only state shared
 * between runOnce and reset.
 */
package com.meituan.banma.bizcommon.configdispatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只运行一次的任务，reset 后可再次运行
 */

public abstract class SingleRunTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * false means the next runOnce may start; the first caller sets it to true atomically.
     */
    public AtomicBoolean started;

    public SingleRunTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12826408)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12826408);
            return;
        }
        started = new AtomicBoolean(false);
    }

    public void runOnce(long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(delayMillis)}, this, changeQuickRedirect, 11460378)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delayMillis)}, this, changeQuickRedirect, 11460378);
            return;
        }
        // compareAndSet lets exactly one of several concurrent callers win; the others return
        // without running, and their delay values are ignored.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        onRun(delayMillis);
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 935572)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 935572);
            return;
        }
        // Clearing the flag allows another runOnce; it neither cancels nor waits for a run already
        // under way.
        started.set(false);
    }

    /**
     * Subclass hook called on the winning caller's thread; how delayMillis is applied is left to
     * the implementation.
     */
    public abstract void onRun(long delayMillis);
}
