/*
 * Static front end for the sync client. init or syncNow sets enabled and builds an NtpSyncClient,
 * but sends no request itself. getCorrectedTime starts a sync when needsSync allows and returns
 * the offset-adjusted time. notifyTimeChanged passes clock changes to the client, and both do
 * nothing while disabled or without a client.
 */
package com.meituan.banma.matrix.base.time;

import android.content.Context;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeSync {
    public static TimeSyncListener listener;
    public static AbstractSyncTimeClient client;

    public static boolean enabled;

    public static ChangeQuickRedirect changeQuickRedirect;

    public TimeSync() {
    }

    public static void syncNow() {
        enableSync();
    }

    public static void init(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 909492)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 909492);
            return;
        }
        // Outside the main process the client is built on the caller's thread; in the main process
        // it is built on a new thread, so enabled may still be false for calls made right after
        // init returns.
        if (!ProcessUtils2.isMainProcess(context)) {
            enableSync();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TimeSync.syncNow();
                }
            }).start();
        }
    }

    private static void enableSync() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7304188)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7304188);
            return;
        }
        // Only builds the client. The first request goes out when getCorrectedTime next finds
        // needsSync true.
        enabled = true;
        createClient(1);
    }

    public static long getCorrectedTime() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14205886)) {
            return ((Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14205886)).longValue();
        }
        if (!enabled || client == null) {
            return System.currentTimeMillis();
        } else {
            // syncTime returns once the background task is queued, so this call returns the offset
            // as it stands. A result from the new sync only shows in later calls.
            if (client.needsSync()) {
                client.syncTime();
            }
            return client.getCurrentTime();
        }
    }

    public static void notifyTimeChanged() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2739482)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2739482);
            return;
        }
        if (enabled && client != null) {
            client.onTimeChanged();
        }
    }


    public static AbstractSyncTimeClient createClient(int timeType) {
        Object[] args = {new Integer(timeType)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14880093)) {
            return (AbstractSyncTimeClient) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14880093);
        }
        // Every timeType except -1 yields an NtpSyncClient. -1 clears the client, and
        // getCorrectedTime then falls back to the raw clock. The listener is copied only here, so
        // setting TimeSync.listener later does not reach an existing client.
        if (timeType != -1) {
            client = new NtpSyncClient();
        } else {
            client = null;
        }

        if (client != null && listener != null) {
            client.setListener(listener);
        }
        return client;
    }
}
