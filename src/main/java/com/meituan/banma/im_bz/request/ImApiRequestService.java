/*
 * Declares four form-encoded POST calls, each returning an rx Observable of a BaseBanmaResponse
 * around its own payload type. None of them carries a fixed path. Every call gets its full address
 * through @Url, its form fields through @FieldMap and its request headers through healerMap, so
 * the caller chooses the endpoint, the body and the headers per call.
 */
package com.meituan.banma.im_bz.request;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

import rx.Observable;

public interface ImApiRequestService {

    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<ImPermissionList>> getPermissionInfo(@Url String url,@FieldMap Map<String, Object> params, @HeaderMap Map<String,String> healerMap);

    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<ImStartupConfig>> getStartupConfig(@Url String url,@FieldMap Map<String, Object> params, @HeaderMap Map<String,String> healerMap);

    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<ImWaybillInfo>> getWaybillInfoForIm(@Url String url,@FieldMap Map<String, Object> params, @HeaderMap Map<String,String> healerMap);


    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<ImSupportInfo>> getSupportImInfo(@Url String url,@FieldMap Map<String, Object> params, @HeaderMap Map<String,String> healerMap);

}
