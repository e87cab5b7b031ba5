/*
 * Adds the headers returned by a provider to every outgoing request before passing it down the
 * chain. The provider is queried afresh on each request, and its map is filtered by
 * CollectionUtils.removeNullValues. When the map is null or empty, the original request proceeds
 * unchanged.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.matrix.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Interceptor to provide request common header(such as cookie)
 */
public class HeaderInterceptor implements Interceptor {

    public HeaderProvider headerProvider;

    public HeaderInterceptor(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headers = headerProvider.getHeaders();
        // Filtering happens before the emptiness check, so the decision to rebuild the request
        // depends on the filtered map.
        CollectionUtils.removeNullValues(headers);
        if (headers != null && !headers.isEmpty()) {
            // Headers are added on a builder derived from the request, and the rebuilt request is
            // what proceeds.
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }

    public interface HeaderProvider {
        Map<String, String> getHeaders();
    }
}
