// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

/** Which networks a download may use. */
public enum NetworkType {
    GLOBAL_OFF,
    WIFI_ONLY
}
