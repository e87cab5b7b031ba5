/*
 * Builds the shared state for hybrid scheduling of video detection: a scheduler, a bounded queue
 * of ScheduleControlBlock records, one worker thread, a lock with its condition, and a cache
 * directory path. The fields are public, so other code uses them directly. The constructor only
 * creates them and starts no work.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.async.LoggingUncaughtHandler;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler.HybridScheduler;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HybridScheduleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HybridScheduler hybridScheduler;
    public LinkedBlockingQueue<ScheduleControlBlock> scheduleQueue;
    public ExecutorService scheduleExecutor;
    public Lock scheduleLock;
    public Condition scheduleCondition;
    public String trafficLightVideoDir;

    @SceneBind
    public TrafficLightConfig trafficLightConfig;

    public HybridScheduleManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14155342)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14155342);
            return;
        }
        this.scheduleLock = new ReentrantLock();
        this.scheduleCondition = this.scheduleLock.newCondition();
        // Binds the @SceneBind field trafficLightConfig before the queue is built; the queue's
        // capacity comes from a TrafficLightConfig constant, not from this field.
        SceneBinder.bind(this);
        this.hybridScheduler = new HybridScheduler();
        // The capacity is SCHEDULE_MAX_THRESHOLD: once the queue is full, offer returns false and
        // put blocks until a record is taken.
        this.scheduleQueue = new LinkedBlockingQueue<>(TrafficLightConfig.SCHEDULE_MAX_THRESHOLD);
        // A single worker thread, so submitted tasks run one at a time in submission order.
        this.scheduleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Logger2.info("HybridScheduleManager", "hybrid schedule create thread");
                Thread thread = new Thread(runnable, "hybrid_schedule");
                // A task that throws out of this thread is logged by this handler.
                thread.setUncaughtExceptionHandler(new LoggingUncaughtHandler());
                return thread;
            }
        });
        // Only the path string is built, for example <cacheDir>/TrafficLightVideoHybrid; the
        // directory is not created here.
        this.trafficLightVideoDir =
                AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "TrafficLightVideoHybrid";
    }
}
