/*
 * Declares the form-encoded POST that sends a liveness-detection log to
 * rider/uploadLiveDetectionLog; each argument becomes the form field named in its Field
 * annotation, and the returned Observable carries the response wrapper.
 */
package com.meituan.banma.bioassay.request;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface LiveDetectApi {
    /**
     * bizType is the only integer field; every other value must already be formatted as a string
     * by the caller.
     */
    @FormUrlEncoded
    @POST("rider/uploadLiveDetectionLog")
    Observable<BaseBanmaResponse<Object>> uploadLiveDetectionLog(
            @Field("bizType") int bizType,
            @Field("liveDetectionTotalTime") String liveDetectionTotalTime,
            @Field("liveDetectPass") String liveDetectPass,
            @Field("liveDetectSDKVersion") String liveDetectSDKVersion,
            @Field("liveDetectModelVersion") String liveDetectModelVersion,
            @Field("actionList") String actionList,
            @Field("bestImageAnalyzeDataList") String bestImageAnalyzeDataList,
            @Field("imageKeyArray") String imageKeyArray,
            @Field("mobileType") String mobileType
    );

}
