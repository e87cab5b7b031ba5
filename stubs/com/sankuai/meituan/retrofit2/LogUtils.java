// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

public final class LogUtils {
    private LogUtils() {
    }

    /** Receives the downloader's log lines. */
    public interface LogListener {
        void out(String message);
    }
}
