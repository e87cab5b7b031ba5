/*
 * Forces a single Accept-Encoding: gzip header on each request and, when the response is marked
 * gzip, wraps its body in an Okio GzipSource so it is inflated lazily as the caller reads it. The
 * decoded response keeps Content-Type but loses Content-Encoding and Content-Length. Its body
 * length is set to -1 because the inflated size is not known until the stream is read.
 */
package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

/**
 * 请求时声明支持gzip，对gzip编码的响应体进行解码
 */
public class GzipResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return doIntercept(chain);
    }

    private Response doIntercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Removing first keeps the request from carrying a caller's value and gzip side by side.
        Request gzipRequest = originalRequest.newBuilder()
                .removeHeader("Accept-Encoding")
                .addHeader("Accept-Encoding", "gzip")
                .build();
        Response response = chain.proceed(gzipRequest);
        // The comparison is case-sensitive, so only lowercase "gzip" triggers decoding, and the
        // status code is not checked.
        if (response.body() != null && "gzip".equals(response.header("Content-Encoding"))) {
            response = decodeGzipResponse(response);
        }
        return response;
    }


    private Response decodeGzipResponse(Response response) {
        GzipSource gzipSource = new GzipSource(response.body().source());
        Headers headers = response.headers().newBuilder()
                .removeAll("Content-Encoding")
                .removeAll("Content-Length")
                .build();
        String contentType = response.header("Content-Type");
        long contentLength = -1L;
        return response.newBuilder()
                .headers(headers)
                .body(new RealResponseBody(contentType, contentLength, Okio.buffer(gzipSource)))
                .build();
    }

}
