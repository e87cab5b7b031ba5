/*
 * Declares the Retrofit endpoint that fetches a replay dataset for a rider. It posts riderId as a
 * form field and emits the ReplayResponse through an Observable.
 */
package com.meituan.banma.matrix.feature.replay;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.feature.config.ReplayResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public class ReplayServices {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public interface ReplayTaskService {
        @POST("/iot/fetchPlaybackDataset")
        @FormUrlEncoded
        Observable<ReplayResponse> get(@Field("riderId") String riderId);
    }
}
