// Stand-in for the MMP mini-program engine SDK (com.meituan.mmp.main.Downloader): the downloader the engine
// fetches its packages with; the host gives one.
package com.meituan.mmp.main;

public interface Downloader {

    void download(String url, String destDir, Callback callback);

    void cancel(String url);

    interface Callback {
        void onProgress(long downloaded, long total);

        void onSuccess(String filePath, long size);

        void onFail(String message);
    }
}
