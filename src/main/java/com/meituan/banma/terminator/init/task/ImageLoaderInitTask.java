/*
 * Configures the shared image loader instance at startup. initialize builds default display
 * options that cache on disk but not in memory. It then builds a configuration with three worker
 * threads, MD5-derived disk file names, LIFO task order and a memory cache sized by
 * calcMemoryCacheSize. That size comes from the device memory class, or from the large memory
 * class through readLargeMemoryClass when the app has a large heap.
 */
package com.meituan.banma.terminator.init.task;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLoaderInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7554327)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7554327);
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // These options become the defaults for every display call that does not pass its own, and
        // they keep images on disk only.
        com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
        // LIFO order serves the most recently queued request first.
        // denyCacheImageMultipleSizesInMemory keeps one decoded size per image in the memory
        // cache.
        imageLoader.init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(application).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).defaultDisplayImageOptions(displayOptions).memoryCacheSize(calcMemoryCacheSize(application)).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).writeDebugLogs().build());
    }

    // One sixth of the app's memory class, in bytes
    private static int calcMemoryCacheSize(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12748997)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12748997)).intValue();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // FLAG_LARGE_HEAP is set when the manifest requests a large heap.
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = activityManager.getMemoryClass();
        // The large memory class replaces the normal one only when the flag is set and SDK_INT is
        // at least 11. Otherwise getMemoryClass stands.
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = readLargeMemoryClass(activityManager);
        }
        // Megabytes become bytes and are divided by six with integer truncation. For example, a
        // memory class of 192 gives 201326592 / 6 = 33554432 bytes. The int product stays in range
        // for classes up to 2047.
        return (memoryClass * 1048576) / 6;
    }

    /**
     * Separate helper so that getLargeMemoryClass, which needs API 11, is only reached through the
     * guarded branch in calcMemoryCacheSize. It has its own patch constant.
     */
    private static int readLargeMemoryClass(ActivityManager activityManager) {
        Object[] objArr = {activityManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1580455)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1580455)).intValue();
        }
        return activityManager.getLargeMemoryClass();
    }
}
