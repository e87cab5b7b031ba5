/*
 * Declares the two form-encoded POST endpoints used by the report channels through Retrofit. Each
 * takes its fields as a flat string map and delivers its result asynchronously through the
 * callback, not as a return value.
 */
package com.meituan.banma.monitor.report.channel.model;

import java.util.Map;

import com.meituan.banma.monitor.net.BaseApiCallback;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ReportApi {

    @FormUrlEncoded
    @POST("/report/metrics")
    void reportMetrics(@FieldMap Map<String, String> params, BaseApiCallback<String> apiCallback);

    @FormUrlEncoded
    @POST("/report/alarmPlus")
    void reportAlarm(@FieldMap Map<String, String> params, BaseApiCallback<String> apiCallback);
}
