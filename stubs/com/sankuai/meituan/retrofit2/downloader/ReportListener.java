// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

import java.util.Map;

/** Receives one report per finished download (tag, download time in ms, values). */
public interface ReportListener {
    void reportBabel(String tag, long duration, Map<String, Object> values);
}
