package com.meituan.banma.matrix.helmet;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * 头盔 iot 数据上报 Api
 */
public interface HelmetDataReportApi {

    /**
     * @param type 数据类型
     * @param data 数据内容
     */
    @FormUrlEncoded
    @POST("helmet/iot/dataReport")
    Observable<BaseBanmaResponse<Object>> helmetIotDataReport(@Field("type") String type, @Field("data") String data);
}
