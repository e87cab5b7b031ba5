/*
 * Reports storage figures for metrics: total and available bytes of the data partition through
 * StatFs, and on API 26 and up the app's own code, data and cache usage from StorageStatsManager,
 * logged together with how long the query took. The methods are static and independent of each
 * other; each first offers its call to PatchProxy under its own id and returns the dispatched
 * result when isSupport reports one.
 */
package com.meituan.metrics.sys;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.support.annotation.RequiresApi;

import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class StorageInfo2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static long getTotalBytes() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5163725)) {
            return (long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5163725);
        }
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        // StatFs byte getters exist from API 18. Older versions multiply block size by block
        // count, and the cast makes the product long, so 4096 bytes × 1,000,000 blocks =
        // 4,096,000,000 does not overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getTotalBytes();
        } else {
            return statFs.getBlockSize() * (long) statFs.getBlockCount();
        }
    }

    public static long getAvailableBytes() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16237463)) {
            return (long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16237463);
        }
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBytes();
        } else {
            // The same long product as in getTotalBytes, but using the count of blocks available
            // to the app rather than all blocks.
            return statFs.getBlockSize() * (long) statFs.getAvailableBlocks();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static StorageStats getAppStorageStats(Context context) {
        Object[] args = new Object[]{context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5191962)) {
            return (StorageStats) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5191962);
        }
        // Start time in milliseconds since boot, used only for the cost shown in the log line.
        long start = SystemClock.elapsedRealtime();
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageStats storageStats = null;
        try {
            assert storageManager != null;
            // Stats are selected by the storage volume UUID of the app's files directory and the
            // app's uid. If this throws IOException, storageStats stays null and nothing is
            // logged.
            storageStats = storageStatsManager.queryStatsForUid(storageManager.getUuidForPath(context.getFilesDir()),
                    context.getApplicationInfo().uid);
            // These three byte counts are read only to build the log message.
            long appSize = storageStats.getAppBytes();
            long dataSize = storageStats.getDataBytes();
            long cacheSize = storageStats.getCacheBytes();
            Logger.getLogger().log("App size: " + appSize + " bytes, Data size: " + dataSize + " bytes, Cache size: " + cacheSize + " bytes, cost " + (SystemClock.elapsedRealtime() - start));
        } catch (IOException ignored) {
        }

        // Null when the query threw IOException, so callers must check before use.
        return storageStats;
    }

}
