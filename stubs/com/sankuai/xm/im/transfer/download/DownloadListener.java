// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: media download progress.
package com.sankuai.xm.im.transfer.download;

public interface DownloadListener {
    void onStart(String url, String storagePath, int status);

    void onSuccess(String url, String storagePath);

    void onFailure(String url, String storagePath, int code, String message);

    void onProgress(String url, String storagePath, int percent);
}
