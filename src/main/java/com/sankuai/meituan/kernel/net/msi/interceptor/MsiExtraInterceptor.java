/*
 * Adds a msi_extra entry describing the originating API call to the per-request ResponseExt map,
 * then passes the request down the chain unchanged. The constructor stores the ApiRequest and key,
 * and intercept() runs addMsiExtra before proceeding, so the entry exists before later
 * interceptors or the network call run. Nothing is written when ResponseExt.get() or its map is
 * null.
 */
package com.sankuai.meituan.kernel.net.msi.interceptor;

import com.meituan.msi.bean.ApiRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.ext.ResponseExt;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 为请求的 ResponseExt 附加 msi_extra 信息
 */
public class MsiExtraInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ApiRequest request;
    public String apiKey;

    public MsiExtraInterceptor(ApiRequest request, String apiKey) {
        if (PatchProxy.isSupport(new Object[]{request, apiKey}, this, changeQuickRedirect, 16125914)) {
            PatchProxy.accessDispatch(new Object[]{request, apiKey}, this, changeQuickRedirect, 16125914);
        } else {
            this.request = request;
            this.apiKey = apiKey;
        }
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 124084)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 124084);
        }
        // The extra is recorded before proceed(), so it is already in the map even if the
        // downstream call throws an IOException.
        addMsiExtra(ResponseExt.get(), request, apiKey);
        return chain.proceed(chain.request());
    }

    private void addMsiExtra(ResponseExt responseExt, ApiRequest request, String apiKey) {
        if (PatchProxy.isSupport(new Object[]{responseExt, request, apiKey}, this, changeQuickRedirect, 10036959)) {
            PatchProxy.accessDispatch(new Object[]{responseExt, request, apiKey}, this, changeQuickRedirect, 10036959);
            return;
        }
        if (responseExt != null) {
            Map<String, Object> map = responseExt.getMap();
            if (map != null) {
                // The LinkedHashMap keeps the five keys in insertion order. The request must be
                // non-null here because its getters are called without a check.
                Map<String, String> msiExtra = new LinkedHashMap<>(8);
                msiExtra.put("api_key", apiKey);
                msiExtra.put("api_name", request.getName());
                msiExtra.put("bundle_name", request.getReferrer());
                msiExtra.put("env", request.getSource());
                msiExtra.put("scope", request.getScope());
                // Any earlier msi_extra value in the same map is replaced by this one.
                map.put("msi_extra", msiExtra);
            }
        }
    }

}
