// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.File;

/** The state of one download. status: 1 queued, 2 running, 3 completed, 4 canceled, 5 failed. */
public class DownloadInfo {
    public final int id;
    public final String url;
    public final File file;
    public final Request request;
    public volatile int status = 1;
    public volatile long downloadedLength;
    public volatile long totalLength;
    public volatile DownloadException error;
    public final DownloadRecord downloadRecord = new DownloadRecord();

    public DownloadInfo(Request request) {
        this.id = request.id();
        this.url = request.url();
        this.file = request.file();
        this.request = request;
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", url='" + url + "', file=" + file + ", status=" + status
                + ", downloadedLength=" + downloadedLength + ", totalLength=" + totalLength + ", error=" + error + '}';
    }

    /** Times in ms: enqueuedTime and startTime are clock times, the others durations. */
    public static class DownloadRecord {
        public long enqueuedTime;
        public long startTime;
        public long downloadTime;
        public long elapsedTime;
    }
}
