/*
 * Form-encoded POST counterpart of CompatibleGetRequest, with the same four variants chosen by the
 * same connectionType values in CompatibleRetrofit.request. The caller's params travel as form
 * fields instead of a query string. Each method returns the unparsed ResponseBody so the caller
 * gets the body text.
 */
package com.meituan.banma.base.net.compatible;

import com.meituan.banma.base.net.engine.annotation.CipForce;
import com.meituan.banma.base.net.engine.annotation.CipPostFailOverForce;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface CompatiblePostRequest {
    /**
     * Chosen for every method string other than GET, not only POST, when connectionType is not 1,
     * 2 or 3.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getResponse(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    @CipForce
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getResponseCipForce(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    @CipPostFailOverForce
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getResponseCipPostFailOverForce(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    @HttpForce
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getResponseHttpForce(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);
}
