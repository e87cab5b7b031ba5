/*
 * Implements Downloader by queueing each URL on the retrofit2 download manager and turning that
 * manager's listener events into calls on the caller's Callback. download names a temporary file
 * under destDir, enqueues a Request for it, and registers an anonymous listener. That listener
 * relays progress (with trace logging limited to once per two seconds), success with the file's
 * canonical path and total length, or failure with a message. cancel only writes a trace line and
 * does not reach the download manager.
 */
package com.meituan.mmp;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.utils.FileSuffixUtil;
import com.meituan.mmp.main.Downloader;
import com.meituan.mmp.main.annotation.NeedDependency;
import com.sankuai.meituan.retrofit2.downloader.DownloadInfo;
import com.sankuai.meituan.retrofit2.downloader.DownloadListener;
import com.sankuai.meituan.retrofit2.downloader.DownloadManager;
import com.sankuai.meituan.retrofit2.downloader.IDownloadManager;
import com.sankuai.meituan.retrofit2.downloader.Request;

import java.io.File;
import java.io.IOException;

/**
 * 下载接口代理类，实现了{@link Downloader}接口，
 * 通过{@link IDownloadManager}执行下载。
 *
 * @see com.sankuai.meituan.retrofit2.downloader.IDownloadManager
 * @see DownloadInfo
 */
@NeedDependency(DownloadManager.class)
public class RetrofitDownloader implements Downloader {
    /**
     * Assigned DownloadManager.get() in the constructor; because it is public it can be replaced,
     * but it must be non-null whenever download runs.
     */
    public IDownloadManager downloadManager;

    public RetrofitDownloader() {
        this.downloadManager = DownloadManager.get();
    }

    @Override
    public void download(String url, String destDir, final Callback callback) {
        TraceLog.info("MTDownloaderFromRetrofit", "download requested for url::" + url);
        TraceLog.info("MTDownloaderFromRetrofit", "destDir::" + destDir);
        // The name is built from the current millis, the URL hash and the URL-derived suffix, e.g.
        // time 1000, hash -42 and suffix ".zip" give "tmp_1000_-42.zip"; a negative hash yields
        // the minus sign.
        File file = new File(destDir, "tmp_" + System.currentTimeMillis() + "_" + url.hashCode() + FileSuffixUtil.getFileSuffix(url));
        Request request = new Request(url, file);
        TraceLog.info("MTDownloaderFromRetrofit", "create request for url::" + url + " as reqeustId:" + request.id());
        downloadManager.enqueue(request, new DownloadListener() {

            /**
             * 上一次打印下载进度日志的时间
             */
            public long lastProgressTime = 0;

            @Override
            public void onStart(@NonNull DownloadInfo info) {
                TraceLog.info("MTDownloaderFromRetrofit", "onDownLoadStart for request:" + info.id);
            }

            @Override
            public void onProcess(@NonNull DownloadInfo info) {
                // With a null callback, progress events are dropped entirely, including their
                // logging.
                if (callback != null) {
                    long now = SystemClock.uptimeMillis();
                    // Only the trace line is throttled to gaps of more than 2000 ms; the callback
                    // below still receives every progress event.
                    if (now - lastProgressTime > 2000) {
                        TraceLog.info("MTDownloaderFromRetrofit", "onProgress info current::" + info.downloadedLength + ", info total::" + info.totalLength);
                        lastProgressTime = now;
                    }
                    callback.onProgress(info.downloadedLength, info.totalLength);
                }
            }

            @Override
            public void onCanceled(@NonNull DownloadInfo info) {
                // The callback gets neither onSuccess nor onFail for a cancelled request.
                TraceLog.info("MTDownloaderFromRetrofit", "onDownLoadCanceled for request" + info.id);
            }

            @Override
            public void onCompleted(@NonNull DownloadInfo info) {
                if (callback != null) {
                    try {
                        // A completed download without a file is reported as a failure rather than
                        // a success.
                        if (info.file != null) {
                            // getCanonicalPath can throw IOException, which is routed to onFail in
                            // the catch below.
                            callback.onSuccess(info.file.getCanonicalPath(), info.totalLength);
                            TraceLog.info("MTDownloaderFromRetrofit", "successed for request:" + info.id);
                        } else {
                            TraceLog.info("MTDownloaderFromRetrofit", "failed with file not exist for request:" + info.id);
                            callback.onFail("download file not exist!");
                        }
                    } catch (IOException e) {
                        TraceLog.error("MTDownloaderFromRetrofit", "failed with " + e.getLocalizedMessage() + " for request:" + info.id, e);
                        callback.onFail(e.getLocalizedMessage());
                        TraceLog.logException(e);
                    }
                }
            }

            @Override
            public void onError(@NonNull DownloadInfo info) {
                if (callback != null) {
                    // Prefer the exception's localized message; when no exception is attached,
                    // report the download status instead.
                    if (info.error != null) {
                        String errMessage = info.error.getLocalizedMessage();
                        TraceLog.error("MTDownloaderFromRetrofit", "failed with " + errMessage + " for request:" + info.id, info.error);
                        callback.onFail(errMessage);
                    } else {
                        TraceLog.info("MTDownloaderFromRetrofit", "failed with status " + info.status + " for request:" + info.id);
                        callback.onFail("download failed with status:" + info.status);
                    }
                }
            }
        });
    }

    @Override
    public void cancel(String url) {
        TraceLog.info("MTDownloaderFromRetrofit", "cancel download for url::" + url);
    }

}
