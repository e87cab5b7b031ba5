/*
 * Declares the Retrofit-style endpoints the app calls, each returning an rx Observable and each
 * marked @Signature(true). Fixed paths are resolved against the configured base URL, while request
 * and pullConfig take a full @Url per call; form-encoded methods send their arguments as form
 * fields.
 */
package com.meituan.banma.terminator.net.request;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.annotation.Signature;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

import rx.Observable;

public interface RequestApi {
    @FormUrlEncoded
    @POST("v1/user/uploadUserCoordinate")
    @Signature(true)
    Observable<BaseBanmaResponse<BaseBean>> reportLocation(@Field("reportData") String uploadLocReqList);

    /**
     * Returns the raw ResponseBody so the caller parses it itself; every entry of params is sent
     * as a form field.
     */
    @FormUrlEncoded
    @POST
    @Signature(true)
    Observable<ResponseBody> request(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * A GET with no fields; the response arrives as a plain Object, so callers cast it themselves.
     */
    @GET
    @Signature(true)
    Observable<Object> pullConfig(@Url String url);

    @FormUrlEncoded
    @POST("report/reportAck")
    @Signature(true)
    Observable<BaseBanmaResponse<Object>> reportAck(@Field("osType") int osType, @Field("appType") String appType, @Field("appVersion") String appVersion, @Field("ackMsg") String ackMsg);

    @FormUrlEncoded
    @POST("report/pushToken")
    @Signature(true)
    Observable<BaseBanmaResponse<Object>> reportPushToken(@Field("osType") int osType, @Field("osVersion") String osVersion, @Field("appType") String appType, @Field("appVersion") String appVersion, @Field("deviceType") String deviceType, @Field("deviceVersion") String deviceVersion, @Field("bundleId") String bundleId, @Field("pushToken") String pushToken);
}
