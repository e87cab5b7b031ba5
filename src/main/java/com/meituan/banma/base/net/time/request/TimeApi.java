/*
 * Retrofit service for the two time endpoints. Each is a form-encoded POST whose fields are all
 * sent as strings, and each returns an rx Observable of BaseBanmaResponse.
 */
package com.meituan.banma.base.net.time.request;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface TimeApi {
    /**
     * uploadTimeCheck sends isGetNtpTime as "1" and both times as decimal Unix milliseconds.
     */
    @POST("client/checkAppTime")
    @FormUrlEncoded
    Observable<BaseBanmaResponse> checkAppTime(@Field("appTime") String appTime,
                                               @Field("ntpTime") String ntpTime,
                                               @Field("ntpDomain") String ntpDomain,
                                               @Field("ntpIp") String ntpIp,
                                               @Field("isGetNtpTime") String isGetNtpTime);

    /**
     * Sends only the app's time; the data comes back as ApiTimeBean.
     */
    @POST("client/getServerTime")
    @FormUrlEncoded
    Observable<BaseBanmaResponse<ApiTimeBean>> getServerTime(@Field("appTime") String appTime);
}
