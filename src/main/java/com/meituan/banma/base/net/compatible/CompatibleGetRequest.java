/*
 * Retrofit GET service whose four methods differ only in one routing annotation. Each takes a full
 * or relative URL, extra headers and a query map, and returns the raw body.
 * CompatibleRetrofit.request picks the method by connectionType: 1 HttpForce, 2 CipForce, 3
 * CipPostFailOverForce, and anything else the plain one.
 */
package com.meituan.banma.base.net.compatible;

import com.meituan.banma.base.net.engine.annotation.CipForce;
import com.meituan.banma.base.net.engine.annotation.CipPostFailOverForce;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface CompatibleGetRequest {
    /**
     * Unannotated variant, used for connectionType values other than 1, 2 and 3.
     */
    @GET
    Call<ResponseBody> getResponse(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries);

    @CipForce
    @GET
    Call<ResponseBody> getResponseCipForce(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries);

    @CipPostFailOverForce
    @GET
    Call<ResponseBody> getResponseCipPostFailOverForce(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries);

    @HttpForce
    @GET
    Call<ResponseBody> getResponseHttpForce(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries);
}
