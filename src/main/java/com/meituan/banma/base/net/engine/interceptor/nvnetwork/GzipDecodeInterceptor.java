/*
 * Asks servers for gzip by adding Accept-Encoding to each request. Successful responses marked
 * with Content-Encoding gzip get their body replaced by the decompressed bytes. The rebuilt
 * response drops Content-Encoding and Content-Length, which no longer describe the body, and keeps
 * the original tunnel value.
 */
package com.meituan.banma.base.net.engine.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

import rx.Observable;
import rx.functions.Func1;

public class GzipDecodeInterceptor implements RxInterceptor {

    @Override
    public Observable<Response> intercept(a chain) {

        Request request = chain.a();
        // addHeaders is called on the request itself and its result is not used, so the same
        // request object goes down the chain.
        request.addHeaders("Accept-Encoding", "gzip");

        return chain.a(request).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                // Failed responses are passed on unchanged, even when they are gzip-encoded.
                if (response.isSuccess()) {
                    String encoding = response.headers().get("Content-Encoding");
                    if ("gzip".equalsIgnoreCase(encoding)) {
                        return decompress(response);
                    }
                }
                return response;
            }
        });
    }

    /**
     * 解压响应内容
     */
    private Response decompress(Response originalResponse) {
        byte[] result = originalResponse.result();
        GzipSource gzip = new GzipSource(Okio.source(new ByteArrayInputStream(result)));
        Buffer decompressedData = new Buffer();
        try {
            decompressedData.writeAll(gzip);
        } catch (IOException e) {
            // Corrupt or truncated gzip data leaves the response as received, still compressed and
            // with its original headers.
            return originalResponse;
        }
        byte[] decompressBytes = decompressedData.readByteArray();

        // The headers are copied into a new map, so removing entries here does not touch the
        // original response's map.
        HashMap<String, String> decompressedHeaders = new HashMap<>(originalResponse.headers());
        decompressedHeaders.remove("Content-Encoding");
        decompressedHeaders.remove("Content-Length");

        Response decompressedResponse = new Response.a(originalResponse)
                .a(decompressedHeaders)
                .a(decompressBytes)
                .a();
        decompressedResponse.tunnel = originalResponse.tunnel;
        return decompressedResponse;
    }
}
