/*
 * Retrofit service declaring one POST to client/getCipConfig that emits the CipControlTable
 * wrapped in a BaseBanmaResponse.
 */
package com.meituan.banma.base.net.cipControl;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface CipControlApi {
    @POST("client/getCipConfig")
    Observable<BaseBanmaResponse<CipControlTable>> getCipControl();
}
