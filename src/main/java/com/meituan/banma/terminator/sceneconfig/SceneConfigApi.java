/*
 * Declares the form-encoded POST to client/getConfig that AppConfigModel calls, sending keys as a
 * JSON array string, the config version and the device model, and emitting the wrapped String
 * reply.
 */
package com.meituan.banma.terminator.sceneconfig;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface SceneConfigApi {
    @HttpForce
    @FormUrlEncoded
    @POST("client/getConfig")
    Observable<BaseBanmaResponse<String>> getConfig(@Field("keys") String keys, @Field("version") long version, @Field("phoneModel") String phoneModel);
}
