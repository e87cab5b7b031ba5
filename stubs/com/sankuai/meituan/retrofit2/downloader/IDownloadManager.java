// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

public interface IDownloadManager {
    void enqueue(Request request, DownloadListener listener);
}
