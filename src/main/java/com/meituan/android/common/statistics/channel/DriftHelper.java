/*
 * Holds key events in one process-wide queue until they can be sent along with a later page view,
 * with a fallback flush about one second after caching starts. cacheEventInfo appends an item
 * under the static LOCK and arms a single delayed task on a one-thread scheduled executor.
 * getCacheEventList is called by that task and possibly by other callers; it cancels the pending
 * task, returns a copy of the queue and empties it. The scheduled task passes the drained items to
 * Statistics.getChannel() through reportCacheEventListAfterPv. mTimeoutTask serves as the shared
 * "timer armed" flag between these paths.
 */
package com.meituan.android.common.statistics.channel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 漂移缓存
 */
public class DriftHelper {

    /**
     * Delay in milliseconds that setTimeout passes to schedule.
     */
    public static final long DEFAULT_WAIT_TIMEOUT = 1000L; //默认等待1秒后兜底发送

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One cached key event, with the level and environment captured when it was cached.
     */
    public static final class CacheItem {

        public CacheItem(EventLevel eventLevel, JSONObject eventJsonObj, Map<String, String> environmentMap) {
            // When PatchProxy reports a registered redirect, the call is forwarded to it and the
            // field assignments below are skipped.
            if (PatchProxy.isSupport(new Object[]{eventLevel, eventJsonObj, environmentMap}, this, changeQuickRedirect, 12557943)) {
                PatchProxy.accessDispatch(new Object[]{eventLevel, eventJsonObj, environmentMap}, this, changeQuickRedirect, 12557943);
                return;
            }
            this.eventLevel = eventLevel;
            this.eventJsonObj = eventJsonObj;
            this.environmentMap = environmentMap;
        }

        public EventLevel eventLevel;   //关键事件级别
        public JSONObject eventJsonObj; //关键事件json
        public Map<String, String> environmentMap;   //关键事件环境

        public static ChangeQuickRedirect changeQuickRedirect;

        // 判断当前是同一事件
        public boolean compare(JSONObject theEventJsonObj) {
            if (PatchProxy.isSupport(new Object[]{theEventJsonObj}, this, changeQuickRedirect, 12892772)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{theEventJsonObj}, this, changeQuickRedirect, 12892772);
            }
            // A null on either side never matches.
            if (eventJsonObj == null || theEventJsonObj == null) {
                return false;
            }

            // 判断当前是同一事件
            String page_info_key1 = eventJsonObj.optString("page_info_key");
            // The val_cid check is reached only when this item's page_info_key is empty or differs
            // from the other one, so a non-empty equal page_info_key or a non-empty equal val_cid
            // each count as the same event. For example, keys "a" and "b" with val_cid "c" on both
            // gives true; optString returns "" for a missing field, which counts as empty.
            String val_cid1 = eventJsonObj.optString("val_cid");
            String page_info_key2 = theEventJsonObj.optString("page_info_key");
            String val_cid2 = theEventJsonObj.optString("val_cid");
            if (TextUtils.isEmpty(page_info_key1) || !page_info_key1.equals(page_info_key2)) {
                if (TextUtils.isEmpty(val_cid1) || !val_cid1.equals(val_cid2)) {
                    return false;
                }
            }
            return true;
        }

    }

    // ------------------------------------------

    private DriftHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9516322)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9516322);
            return;
        }
        // ArrayDeque is not synchronized, so every add and drain here goes through LOCK.
        mCacheItemQueue = new ArrayDeque<>();
        // A single thread means fallback flushes run one at a time.
        mTimeoutTaskExecutor = Jarvis.newScheduledThreadPool("Statistics-DriftHelper", 1);
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates INSTANCE exactly once.
     */
    private static class DriftHelperHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final DriftHelper INSTANCE = new DriftHelper();
    }

    public static DriftHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2539797)) {
            return (DriftHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2539797);
        }
        return DriftHelperHolder.INSTANCE;
    }

    // -------- 事件缓存 --------

    @NonNull
    public ArrayDeque<CacheItem> mCacheItemQueue; // 缓存

    /**
     * Static, so all callers share it; holding it in both cacheEventInfo and getCacheEventList
     * keeps an add from interleaving with a drain.
     */
    public final static Lock LOCK = new ReentrantLock(); // 锁

    public void cacheEventInfo(CacheItem cacheItem) {
        if (PatchProxy.isSupport(new Object[]{cacheItem}, this, changeQuickRedirect, 1821412)) {
            PatchProxy.accessDispatch(new Object[]{cacheItem}, this, changeQuickRedirect, 1821412);
            return;
        }
        LOCK.lock();
        try {
            mCacheItemQueue.add(cacheItem);
            // setTimeout schedules only when no task is pending, so the one second counts from the
            // first item cached since the last drain. For example, items cached at 0 ms and 800 ms
            // are both flushed at about 1000 ms.
            setTimeout();
        } catch (Exception e) {
            // If the add or scheduling throws, the error is only logged and the lock is still
            // released.
            LogUtil.logE(e);
        } finally {
            LOCK.unlock();
        }
    }

    @Nullable
    public Queue<CacheItem> getCacheEventList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7437419)) {
            return (Queue<CacheItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7437419);
        }
        // On an empty queue the method returns null without taking the lock or touching the timer,
        // so callers must accept null.
        if (mCacheItemQueue.isEmpty()) {
            return null;
        }
        LOCK.lock();
        try {
            // Cancelling first stops the fallback flush once items are drained here. Cloning and
            // then clearing under the lock hands each cached item to exactly one caller.
            clearTimeout();
            ArrayDeque<CacheItem> clone = mCacheItemQueue.clone();
            mCacheItemQueue.clear();
            return clone;
        } catch (Throwable throwable) {
            // On failure the caller gets null and the queue may keep its items.
            LogUtil.logE(throwable);
            return null;
        } finally {
            LOCK.unlock();
        }
    }

    // 超时

    public Runnable mTimeoutTask;
    /**
     * Set in setTimeout and read in clearTimeout, both reached while LOCK is held.
     */
    public Future<?> mTimeoutTaskFuture;
    public ScheduledExecutorService mTimeoutTaskExecutor;

    // 超过1秒兜底发送
    private void setTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 324707)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 324707);
            return;
        }
        try {
            if (mTimeoutTask == null) {
                mTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the executor thread; if no channel exists, the items stay
                        // queued. When the queue has items, draining through getCacheEventList
                        // resets mTimeoutTask via clearTimeout, so the next cacheEventInfo can arm
                        // a new timer.
                        final Channel chan = Statistics.getChannel();
                        if (chan != null) {
                            chan.reportCacheEventListAfterPv(DriftHelper.getInstance().getCacheEventList(), null, true);
                        }
                    }
                };
                // The stored future is what clearTimeout later cancels.
                mTimeoutTaskFuture = mTimeoutTaskExecutor.schedule(mTimeoutTask, DEFAULT_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            LogUtil.logE(e);
        }
    }

    private void clearTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14344256)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14344256);
            return;
        }
        try {
            if (mTimeoutTaskFuture != null && !mTimeoutTaskFuture.isCancelled()) {
                // cancel(false) does not interrupt a task that is already running. Resetting
                // mTimeoutTask is what lets setTimeout schedule again.
                mTimeoutTaskFuture.cancel(false);
                mTimeoutTask = null;
            }
        } catch (Exception e) {
            LogUtil.logE(e);
        }
    }

}
