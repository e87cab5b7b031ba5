// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

/** Progress of one download; called on the download thread. */
public interface DownloadListener {
    void onStart(DownloadInfo info);

    void onProcess(DownloadInfo info);

    void onCanceled(DownloadInfo info);

    void onCompleted(DownloadInfo info);

    void onError(DownloadInfo info);
}
