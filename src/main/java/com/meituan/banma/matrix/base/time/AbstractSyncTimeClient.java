/*
 * Keeps one clock offset in static state, shared by every client instance, and adds it to
 * System.currentTimeMillis() in getCurrentTime. syncTime records the start time and hands off to
 * the subclass's doSync. The subclass reports back through recordSyncSuccess or recordSyncFailure.
 * These update the offset and the synced flag, persist the offset under "time_offset" in
 * DataBoardCore, and notify the optional listener. needsSync limits how often syncing happens, and
 * onTimeChanged clears all state so the next check syncs again.
 */
package com.meituan.banma.matrix.base.time;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.utils.TimeFormatUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 抽象的时间同步客户端，可能NTP，别的一些
 */
public abstract class AbstractSyncTimeClient {
    public static long lastSyncTime; //上次开始同步的时间(currentTimeMills), 两分钟范围内频繁同步时间，不利于节省流量
    public static boolean synced; //是否已经同步过，有可能时间跟服务器一致，所以用这个标识
    /**
     * Read once when the class loads, so until the first sync succeeds in this process,
     * getCurrentTime uses the last persisted offset, or 0 if none was stored.
     */
    public static long timeOffset = DataBoardCore.getInstance().getLong("time_offset", 0L);
    /**
     * Most methods start by asking PatchProxy.isSupport with this redirect and a method id. When
     * it accepts, the method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; both record methods check before calling it.
     */
    public TimeSyncListener listener; //事件监听

    public AbstractSyncTimeClient() {
    }

    public void setListener(TimeSyncListener listener) {
        this.listener = listener;
    }

    /**
     * Check if it needs to sync time
     */
    public boolean needsSync() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4417444)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4417444)).booleanValue();
        }
        // True only when not yet synced and the last start was more than 120000 ms ago. For
        // example, with lastSyncTime 0 it is true. After syncTime starts at t, it stays false
        // until t+120001 even if that attempt fails. Once a sync succeeds, it stays false until a
        // failure or a reset.
        return !synced && System.currentTimeMillis() - lastSyncTime > 2 * 60 * 1000; //什么时间同步一次
    }

    private void resetOffset() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7434376)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7434376);
            return;
        }
        // Clearing lastSyncTime to 0 makes needsSync pass at once. Persisting 0 keeps a later
        // process start from reloading the stale offset.
        timeOffset = 0;
        synced = false;
        lastSyncTime = 0;
        DataBoardCore.getInstance().putLocal("time_offset", Long.valueOf(timeOffset));
    }

    /**
     * Get the time
     */
    public long getCurrentTime() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5458021)) {
            return ((Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5458021)).longValue();
        }
        // For example, with the clock at 1000 and an offset of -5000, the sum is -4000, so the raw
        // clock value 1000 is returned instead.
        long time = System.currentTimeMillis() + timeOffset;
        return time < 0 ? System.currentTimeMillis() : time;
    }

    /**
     * When time changed, reset offset
     */
    public void onTimeChanged() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15327004)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15327004);
            return;
        }
        logInfo("收到时间改变通知，准备同步时间");
        // After the reset, synced is false and lastSyncTime is 0, so the needsSync check below
        // passes and a fresh sync starts right away.
        resetOffset(); //因为physialTime已经为新的时间了
        if (needsSync()) {
            syncTime();
        }
    }

    /**
     * 实现具体的时间同步方式
     */
    public abstract void doSync();

    /**
     * Start sync time
     */
    public synchronized void syncTime() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9255909)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9255909);
            return;
        }
        try {
            // Stamped before doSync, so even if doSync throws, needsSync holds off for two
            // minutes. An exception is only logged: synced and the offset stay as they were, and
            // no listener is called.
            lastSyncTime = System.currentTimeMillis();
            doSync();
        } catch (Exception e) {
            logError("syncTime exception= " + e.toString());
        }
    }

    /**
     * 同步成功后的回调
     */
    public void recordSyncSuccess(long offset, long serverTime, String clientName, String serverName, long elapseTime) {
        Object[] args = {new Long(offset), new Long(serverTime), clientName, serverName, new Long(elapseTime)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12586779)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12586779);
            return;
        }
        // Positive offset means the remote clock is ahead of the local one, since getCurrentTime
        // adds it. It is persisted before logging and before synced is set.
        timeOffset = offset;
        DataBoardCore.getInstance().putLocal("time_offset", Long.valueOf(timeOffset));
        logInfo(String.format("Sync Time Succeeded ClientType = %s Result = serverTime:%s localTime:%s offset:%s", new Object[]{clientName, TimeFormatUtils.formatTime(serverTime, "yyyy-MM-dd HH:mm:ss"), TimeFormatUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), Long.valueOf(timeOffset)}));
        if (listener != null) {
            listener.onSyncSucceeded(timeOffset, elapseTime, serverName);
        }
        synced = true;
    }

    /**
     * Handle time sync failed events
     */
    public void recordSyncFailure(String msg, String clientType, long elapsedTime) {
        Object[] args = {msg, clientType, new Long(elapsedTime)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4836549)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4836549);
            return;
        }
        // The offset is left as it was, so getCurrentTime keeps using the previous value. A retry
        // still waits for the two-minute window since the last start.
        synced = false;
        if (listener != null) {
            listener.onSyncFailed(msg, elapsedTime, clientType);
        }
        logError(String.format("Sync Time Failed ClientType = %s Error = error.msg:%s localTime:%s offset:%s", new Object[]{clientType, msg, TimeFormatUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), Long.valueOf(timeOffset)}));
    }

    private static void logInfo(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9574561)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9574561);
            return;
        }
        Logger2.info("AbstractSyncTimeClient", msg);
    }

    private static void logError(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8629836)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8629836);
            return;
        }
        Logger2.verbose("AbstractSyncTimeClient", msg);
    }
}
