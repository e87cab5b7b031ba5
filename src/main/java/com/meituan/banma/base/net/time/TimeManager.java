/*
 * Static entry point that picks a sync strategy and routes calls to it. Outside the main process,
 * initialize runs setup on the calling thread; inside it, setup runs on a new thread. startSync
 * sets enabled and builds the strategy from the configured channel. currentTime returns corrected
 * time and starts a resync when the strategy allows one. markReady, onTimeChanged and reloadOffset
 * do nothing until enabled is set and a strategy exists.
 */
package com.meituan.banma.base.net.time;

import android.content.Context;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 时间校准入口
 */
public class TimeManager {
    public static boolean enabled = false;
    /**
     * Passed to a strategy only when createTimeSync runs, so setting it afterwards does not reach
     * the current strategy.
     */
    public static TimeSyncListener listener;
    public static BaseTimeSync timeSync;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initOnWorker() {
        TimeManager.startSync();
    }

    public static void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 211041)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 211041);
            return;
        }
        if (!ProcessUtils2.isMainProcess(context)) {
            TimeManager.startSync();
        } else {
            // In the main process setup runs off the calling thread, so currentTime returns the
            // raw clock until startSync finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initOnWorker();
                }
            }).start();
        }
    }

    private static void startSync() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7426715)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7426715);
            return;
        }
        // Set before the strategy is built, so callers may briefly see enabled with a null
        // timeSync; every forwarder checks both.
        enabled = true;
        createTimeSync(BanmaNetManager.getHttpConfig().getTimeSyncChannel());
    }

    public static void setListener(TimeSyncListener typeListener) {
        listener = typeListener;
    }

    /**
     * 获取校准后的时间
     */
    public static long currentTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 70417)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 70417);
        }
        // With correction off, not yet started, or channel -1, this is just the device clock.
        if (enabled && timeSync != null) {
            // Resync is triggered lazily on read; the value returned uses whatever offset is held
            // at this point.
            if (timeSync.shouldResync()) {
                timeSync.syncTime();
            }
            return timeSync.getCorrectedTime();
        }
        return System.currentTimeMillis();
    }

    public static void markReady() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11354250)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11354250);
            return;
        }
        if (!enabled || timeSync == null) {
            return;
        }
        timeSync.markReady();
    }

    public static void onTimeChanged() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9310055)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9310055);
            return;
        }
        if (!enabled || timeSync == null) {
            return;
        }
        timeSync.onTimeChanged();
    }

    public static void reloadOffset() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12019898)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12019898);
            return;
        }
        if (!enabled || timeSync == null) {
            return;
        }
        timeSync.reloadOffset();
    }

    public static BaseTimeSync createTimeSync(int syncChannel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(syncChannel)}, null, changeQuickRedirect, 4389583)) {
            return (BaseTimeSync) PatchProxy.accessDispatch(new Object[]{new Integer(syncChannel)}, null, changeQuickRedirect, 4389583);
        }
        // -1 disables correction, 1 chooses SntpTimeSync, and any other value, including 0, falls
        // back to ServerTimeSync.
        switch (syncChannel) {
            case -1:
                // 不进行时间校准
                timeSync = null;
                break;
            case 1:
                // SNTP协议同步时间
                timeSync = new SntpTimeSync();
                break;
            default:
                // 与服务器进行时间同步
                timeSync = new ServerTimeSync();
                break;
        }

        if (timeSync != null && listener != null) {
            timeSync.setListener(listener);
        }
        return timeSync;
    }

}
