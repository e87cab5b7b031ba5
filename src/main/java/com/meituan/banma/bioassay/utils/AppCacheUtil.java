/*
 * Picks a cache directory for the app, preferring external cache storage and falling back to
 * internal storage, and keeps its path in the shared static cacheDir. It then deletes entries
 * older than one day from its Pictures and videos subfolders. init must run before anything reads
 * cacheDir; ImageUtil.compressToFile builds its output paths from it.
 */
package com.meituan.banma.bioassay.utils;

import android.app.Application;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class AppCacheUtil {
    /**
     * Absolute path of the chosen cache directory; null until init runs. A later init keeps an
     * external path found earlier even if external storage is now unavailable.
     */
    public static String cacheDir;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 优先使用外部缓存目录，不可用时使用内部缓存目录
     *
     * @param app  Application instance
     */
    public static void init(Application app) {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // body below is skipped; the same guard opens each method in these files.
        if (PatchProxy.isSupport(new Object[]{app}, null, changeQuickRedirect, 8882115)) {
            PatchProxy.accessDispatch(new Object[]{app}, null, changeQuickRedirect, 8882115);
            return;
        }

        // getExternalCacheDir can return null when external storage is unavailable, and any
        // exception is only logged, so both cases fall through to the internal cache below.
        try {
            File externalCacheDir = app.getExternalCacheDir();
            if (externalCacheDir != null) {
                cacheDir = externalCacheDir.getAbsolutePath();
            }
        } catch (Exception e) {
            Logger2.error("Constants", e);
        }
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = app.getCacheDir().getAbsolutePath();
        }

        createCacheDirs();
    }

    private static void createCacheDirs() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 3412125)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 3412125);
            return;
        }
        File picture = new File(cacheDir, "Pictures");
        File video = new File(cacheDir, "videos");

        deleteOldFiles(picture);
        deleteOldFiles(video);
    }

    /**
     * Only direct children are checked; subfolders are not descended into. Example: a file
     * modified 25 hours before TimeManager's current time is deleted, one modified 23 hours before
     * is kept.
     */
    private static void deleteOldFiles(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, 9439181)) {
            PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, 9439181);
            return;
        }
        if (file == null || !file.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, so that case deletes nothing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                long lastModified = f.lastModified();
                // 删除修改时间超过一天的文件
                if (TimeManager.currentTime() - lastModified > DateUtils.DAY_IN_MILLIS) {
                    f.delete();
                }
            }
        }
    }
}
