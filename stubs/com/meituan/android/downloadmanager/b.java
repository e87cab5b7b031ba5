// Stand-in for the download SDK's manager under its shrunk name (com.meituan.android.downloadmanager.b),
// as the model downloader calls it: a(context) gives the manager, a(request, callback) downloads the
// request's URL into its folder through the upgrade SDK's DownloadManager and reports start, progress,
// success, failure or timeout to the callback on the main thread.
package com.meituan.android.downloadmanager;

import android.content.Context;

import com.meituan.android.downloadmanager.callback.DownloadListener;
import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.android.downloadmanager.model.Request;

import java.net.SocketTimeoutException;

public class b {
    private static b instance;
    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b(context);
        }
        return instance;
    }

    public void a(final Request request, final com.meituan.android.downloadmanager.callback.b callback) {
        final DownloadInfo info = new DownloadInfo();
        DownloadManager.getInstance(context).download(request.url, null, request.dir, null, new DownloadListener() {
            @Override
            public void onStart(long total) {
                info.a = total;
                callback.a(info);
            }

            @Override
            public void onProgress(long current, long total) {
                info.a = total;
                info.b = current;
                callback.b(info);
            }

            @Override
            public void onSuccess(String filePath) {
                info.c = filePath;
                callback.c(info);
            }

            @Override
            public void onFailed() {
                callback.a(new Exception("download failed: " + request.url));
            }

            @Override
            public void onTimeout() {
                callback.b(new SocketTimeoutException("download timed out: " + request.url));
            }
        });
    }
}
