// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;

/** Runs the HTTP part of a download, one call per download id. */
public interface IRetrofitDownloader {
    Response<ResponseBody> execute(int downloadId, com.sankuai.meituan.retrofit2.Request request) throws IOException;

    void cancel(int downloadId);

    boolean remove(int downloadId);
}
