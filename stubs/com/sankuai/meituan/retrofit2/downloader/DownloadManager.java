// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

import java.io.File;

/**
 * Runs downloads: each enqueued request becomes a DownloadTask on a background thread, sending
 * through the configured call factory (by key or instance) and interceptor. Breakpoint files are
 * kept under the app's cache folder.
 */
public final class DownloadManager implements IDownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private volatile DownloadConfiguration configuration;

    private DownloadManager() {
    }

    public static void config(DownloadConfiguration configuration) {
        INSTANCE.configuration = configuration;
    }

    public static IDownloadManager get() {
        return INSTANCE;
    }

    @Override
    public void enqueue(Request request, DownloadListener listener) {
        DownloadConfiguration config = configuration;
        if (config == null) {
            throw new IllegalStateException("DownloadManager.config() must be called first");
        }
        IRetrofitDownloader downloader = config.getCallFactoryKey() != null
                ? new RetrofitDownloaderImpl(config.getCallFactoryKey(), config.getInterceptor())
                : new RetrofitDownloaderImpl(config.getCallFactory(), config.getInterceptor());
        BreakPointFileWorker breakPoints = new BreakPointFileWorker(new File(config.getAppContext().getCacheDir(), "retrofit_downloader"));
        DownloadInfo info = new DownloadInfo(request);
        info.downloadRecord.enqueuedTime = System.currentTimeMillis();
        Utils.getThreadPool().execute(new DownloadTask(info, downloader, listener, config.getLogListener(),
                config.getReportListener(), breakPoints));
    }
}
