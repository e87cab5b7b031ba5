/*
 * Sends requests whose URL the supplied UrlFilter accepts through CandyUtils, which returns a
 * rewritten URI and fills a map of extra headers, and proceeds with the rebuilt request. GET, POST
 * and other methods each use their own CandyUtils processor. POST and other methods also receive
 * the body bytes, read by writing the RequestBody into a buffer, and a copy of the request
 * headers. A malformed URL or a null URI sends the request as it was.
 */
package com.meituan.banma.base.net.engine.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.candy.CandyUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class MtRetrofitCandyInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Consulted on every intercepted request, so it must not be null.
     */
    public MtRetrofitCandyInterceptor.UrlFilter urlFilter;

    public MtRetrofitCandyInterceptor(Context context, MtRetrofitCandyInterceptor.UrlFilter urlFilter) {
        if (!PatchProxy.isSupport(new Object[]{context, urlFilter}, this, changeQuickRedirect, 10710818)) {
            this.context = context;
            this.urlFilter = urlFilter;
        } else {
            PatchProxy.accessDispatch(new Object[]{context, urlFilter}, this, changeQuickRedirect, 10710818);
        }
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 7138868)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 7138868);
        }

        Request request = chain.request();
        if (!this.urlFilter.accept(request.url())) {
            return chain.proceed(request);
        }

        Map<String, String> candyParams = new HashMap();
        HashMap<String, String> mtHeaders = new HashMap();
        String userAgent = request.header("User-Agent");
        // The content type comes from the body first and falls back to the Content-Type header; it
        // can end up null if neither has one.
        String contentType = "";
        RequestBody requestBody = request.body();
        if (requestBody != null && requestBody.contentType() != null) {
            contentType = requestBody.contentType();
        }

        if (TextUtils.isEmpty(contentType)) {
            contentType = request.header("Content-Type");
        }

        this.copyHeaders(mtHeaders, request);
        URI modifiedUri = null;

        try {
            // Method names are compared case-insensitively.
            if (!request.method().equalsIgnoreCase("post")) {
                if (request.method().equalsIgnoreCase("get")) {
                    modifiedUri = CandyUtils.candyProcessorGet(this.context, new URI(request.url()), userAgent, contentType, candyParams);
                } else {
                    byte[] requestBodyBytes = null;
                    // Methods other than GET and POST pass null bytes when there is no body or its
                    // reported length is not positive.
                    if (request.body() != null && request.body().contentLength() > 0L) {
                        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                            request.body().writeTo(out);
                            requestBodyBytes = out.toByteArray();
                        }
                    }

                    modifiedUri = CandyUtils.candyProcessorOther(this.context, new URI(request.url()), requestBodyBytes, userAgent, contentType, candyParams, request.method(), mtHeaders);
                }
            } else {
                // For POST, the body is read fully into memory and is expected to be present.
                try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                    request.body().writeTo(out);
                    byte[] requestBodyBytes = out.toByteArray();
                    modifiedUri = CandyUtils.candyProcessorPost(this.context, new URI(request.url()), requestBodyBytes, userAgent, contentType, candyParams, mtHeaders);
                    // Rebuilds the request through its builder before it is reused below.
                    request = request.newBuilder().build();
                }
            }
        } catch (URISyntaxException e) {
            Logger2.debug("MtRetrofitCandyInterceptor", e);
        }

        if (modifiedUri == null) {
            return chain.proceed(request);
        }

        // The URL becomes the ASCII form of the returned URI, with non-ASCII characters
        // percent-encoded, and each header produced by CandyUtils is added to the rebuilt request.
        Request.Builder builder = request.newBuilder().url(modifiedUri.toASCIIString());
        for (Map.Entry<String, String> entry : candyParams.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        return chain.proceed(builder.build());
    }

    private void copyHeaders(Map<String, String> target, Request request) {
        if (!PatchProxy.isSupport(new Object[]{target, request}, this, changeQuickRedirect, 15435455)) {
            // Headers are copied into a map keyed by name, so a repeated header name keeps only
            // its last value.
            int size = request.headers().size();

            for (int i = 0; i < size; ++i) {
                target.put(request.headers().get(i).getName(), request.headers().get(i).getValue());
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{target, request}, this, changeQuickRedirect, 15435455);
        }
    }

    /**
     * Decides which request URLs go through CandyUtils; rejected URLs proceed untouched.
     */
    public interface UrlFilter {
        boolean accept(String url);
    }
}
