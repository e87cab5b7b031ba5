/*
 * Declares two endpoints that post a safety event report as the form field eventData to
 * safety/strategyCenter/dataReport. Both receive a BaseBanmaResponse wrapping
 * SafetyStrategyResponseBean. One returns an rx Observable to subscribe to, and the other returns
 * a Call that the caller executes.
 */
package com.meituan.banma.matrix.trafficsafety;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public class SafetyStrategyReport {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface SafetyStrategyReportApi {
        /**
         * 异步上报Api
         *
         * @param eventData 事件内容
         */
        @FormUrlEncoded
        @POST("safety/strategyCenter/dataReport")
        Observable<BaseBanmaResponse<SafetyStrategyBean.SafetyStrategyResponseBean>> reportSafetyStrategyCenter(
                @Field("eventData") String eventData);

        /**
         * 同步上报Api
         *
         * @param eventData 事件内容
         */
        @FormUrlEncoded
        @POST("safety/strategyCenter/dataReport")
        Call<BaseBanmaResponse<SafetyStrategyBean.SafetyStrategyResponseBean>> reportSafetyStrategyCenterSync(
                @Field("eventData") String eventData);
    }
}
