/*
 * Declares a POST with no body to router/getRouterParam, resolved against the base URL, whose
 * response carries a SetKeyBean.
 */
package com.meituan.banma.base.net.setKey.request;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface SetKeyApi {

    @POST("router/getRouterParam")
    Observable<BaseBanmaResponse<SetKeyBean>> getSetKey();
}
