package com.meituan.banma.matrix.feature.api;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * Remote feature config (expire time, value class per key) for the given comma-joined keys; an
 * empty string asks for every key.
 */
@Keep
public interface FeatureConfigApi {
    @FormUrlEncoded
    @POST("/matrix/getFeatureConfig")
    Observable<BaseBanmaResponse<FeatureConfig>> fetchFeatureConfig(@Field("keys") String keys);
}
