/*
 * Retrofit service that POSTs one form field, "featureParam", to /matrix/getCloudFeatures and
 * emits the wrapped CloudFeatureResponse as an RxJava Observable.
 */
package com.meituan.banma.matrix.feature.api;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.matrix.feature.config.CloudFeatureResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

@Keep
public interface CloudFeature {
    /**
     * The Java parameter name differs from the form field name; only "featureParam" is sent.
     */
    @FormUrlEncoded
    @POST("/matrix/getCloudFeatures")
    Observable<BaseBanmaResponse<CloudFeatureResponse>> get(@Field("featureParam") String dimensionList);
}
