// Stand-in for the upgrade SDK's download callbacks (delivered on the main thread).
package com.meituan.android.downloadmanager.callback;

public interface DownloadListener {
    void onStart(long total);

    void onProgress(long current, long total);

    void onSuccess(String filePath);

    void onFailed();

    void onTimeout();
}
