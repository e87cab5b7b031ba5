/*
 * Mirrors GetRequest for POST: the same four annotated variants, chosen by
 * NetRequestManager.request, but params are sent as form fields in the request body. Each returns
 * the response data as a String inside BaseBanmaResponse.
 */
package com.meituan.banma.base.net.support;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.annotation.CipForce;
import com.meituan.banma.base.net.engine.annotation.CipPostFailOverForce;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

import rx.Observable;

public interface PostRequest {
    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<String>> getResponse(@Url String url, @HeaderMap Map<String, String> headers,
                                      @FieldMap Map<String, String> params);

    @HttpForce
    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<String>> getResponseHttpForce(@Url String url, @HeaderMap Map<String, String> headers,
                                                   @FieldMap Map<String, String> params);

    @CipForce
    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<String>> getResponseCipForce(@Url String url, @HeaderMap Map<String, String> headers,
                                                  @FieldMap Map<String, String> params);

    @CipPostFailOverForce
    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<String>> getResponseCipPostFailOverForce(@Url String url, @HeaderMap Map<String, String> headers,
                                                              @FieldMap Map<String, String> params);
}
