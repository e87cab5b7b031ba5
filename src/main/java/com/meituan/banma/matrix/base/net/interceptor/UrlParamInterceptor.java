/*
 * Appends provider-supplied query parameters to the URL of every request, whatever its method,
 * unlike ParamInterceptor, which changes the URL only for GET. The provider is asked on each
 * request, and its map is filtered by CollectionUtils.removeNullValues before use.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import android.text.TextUtils;

import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Interceptor to add param to Http get request
 */
public class UrlParamInterceptor implements Interceptor {

    public interface UrlParamsProvider {
        Map<String, String> getParams(String tag);
    }

    public UrlParamsProvider paramsProvider;

    public UrlParamInterceptor(final UrlParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    @Override public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String oldUrl = request.url();
        // The current URL doubles as the lookup tag passed to the provider.
        Map<String, String> params = paramsProvider.getParams(oldUrl);
        CollectionUtils.removeNullValues(params);
        // The request proceeds untouched when the params are null or empty or the URL is empty, so
        // appendQueryParams is never called with an empty base URL.
        if (params != null && !params.isEmpty() && !TextUtils.isEmpty(oldUrl)) {
            String newUrl = UrlUtils.appendQueryParams(oldUrl, params);
            Request.Builder builder = request.newBuilder();
            builder.url(newUrl);
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }
}
