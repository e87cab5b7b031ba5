/*
 * Declares four GET calls to a caller-supplied URL, with headers taken from a map and params sent
 * as query parameters, each returning the response data as a String inside BaseBanmaResponse. The
 * four differ only in their connection annotation. NetRequestManager.request chooses among them by
 * connectionType: 1 picks HttpForce, 2 picks CipForce, 3 picks CipPostFailOverForce, and any other
 * value picks the plain getResponse.
 */
package com.meituan.banma.base.net.support;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.annotation.CipForce;
import com.meituan.banma.base.net.engine.annotation.CipPostFailOverForce;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

import rx.Observable;

public interface GetRequest {
    @GET
    Observable<BaseBanmaResponse<String>> getResponse(@Url String url,
                                                      @HeaderMap Map<String, String> headers,
                                                      @QueryMap Map<String, String> params);

    @HttpForce
    @GET
    Observable<BaseBanmaResponse<String>> getResponseHttpForce(@Url String url,
                                                         @HeaderMap Map<String, String> headers,
                                                         @QueryMap Map<String, String> params);

    @CipForce
    @GET
    Observable<BaseBanmaResponse<String>> getResponseCipForce(@Url String url,
                                                         @HeaderMap Map<String, String> headers,
                                                         @QueryMap Map<String, String> params);

    @CipPostFailOverForce
    @GET
    Observable<BaseBanmaResponse<String>> getResponseCipPostFailOverForce(@Url String url,
                                                              @HeaderMap Map<String, String> headers,
                                                              @QueryMap Map<String, String> params);
}
