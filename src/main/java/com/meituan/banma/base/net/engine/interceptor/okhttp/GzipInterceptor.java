/*
 * Makes every request ask for gzip only. When the reply's Content-Encoding is exactly "gzip", it
 * returns a copy of the response whose body is inflated as it is read. The headers that describe
 * the compressed bytes are removed from that copy.
 */
package com.meituan.banma.base.net.engine.interceptor.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

public class GzipInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 3839715)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 3839715);
        }
        Request originalRequest = chain.request();
        // Removing first stops duplicate Accept-Encoding values, leaving gzip as the only one the
        // request accepts.
        Request compressedRequest = originalRequest.newBuilder()
                .removeHeader("Accept-Encoding")
                .addHeader("Accept-Encoding", "gzip")
                .build();
        Response response = chain.proceed(compressedRequest);
        // The match is exact and case-sensitive, so a value such as "GZIP" or "gzip, br" leaves
        // the body as received.
        if (response.body() != null && "gzip".equals(response.header("Content-Encoding"))) {
            return gunzip(response);
        }
        return response;
    }

    private Response gunzip(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 10207766)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 10207766);
        }
        // Decompression is lazy: GzipSource wraps the original source and inflates only as the
        // caller reads.
        GzipSource gzipSource =
                new GzipSource(response.body().source());

        // Both headers describe the compressed stream, so they are dropped. With Content-Length
        // gone, HttpHeaders.contentLength gives -1, meaning unknown.
        Headers strippedHeaders = response.headers().newBuilder()
                .removeAll("Content-Encoding").removeAll("Content-Length").build();

        return response.newBuilder().headers(strippedHeaders).body(
                new RealResponseBody(strippedHeaders.get("Content-Type"), HttpHeaders.contentLength(strippedHeaders), Okio.buffer(gzipSource))
        ).build();
    }
}
