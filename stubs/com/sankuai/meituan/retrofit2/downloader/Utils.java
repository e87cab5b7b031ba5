// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Utils {
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    private Utils() {
    }

    static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }

    static Map<String, Object> fillReportValue(DownloadInfo info) {
        Map<String, Object> values = new HashMap<>();
        values.put("url", info.url);
        values.put("business", info.request.business);
        values.put("total_length", info.totalLength);
        values.put("downloaded_length", info.downloadedLength);
        values.put("elapsed_time", info.downloadRecord.elapsedTime);
        return values;
    }

    static void mkdirsParentFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
    }

    static void closeCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do for a stream that fails to close
            }
        }
    }

    /** Renames from to to, or copies and deletes it when the rename fails (e.g. across folders). */
    static void moveFile(File from, File to, LogUtils.LogListener logListener) throws IOException {
        mkdirsParentFile(to);
        if (to.exists()) {
            to.delete();
        }
        if (from.renameTo(to)) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            closeCloseable(in);
            closeCloseable(out);
        }
        from.delete();
        if (logListener != null) {
            logListener.out("Utils, moved " + from + " to " + to + " by copying");
        }
    }
}
