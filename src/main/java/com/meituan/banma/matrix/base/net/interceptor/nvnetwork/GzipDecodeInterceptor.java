/*
 * Asks the server for gzip on each request and, when a successful response says its
 * Content-Encoding is gzip, inflates the whole body in memory with Okio. decodeGzipResponse builds
 * a new response around the inflated bytes, copies the tunnel field across, and drops the
 * Content-Encoding and Content-Length headers, which no longer describe the body.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.e;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

/**
 * 请求时声明支持gzip，对gzip编码的成功响应进行解码
 */
public class GzipDecodeInterceptor implements e {
    @Override
    public Response a(a chain) {
        Request request = chain.a();
        request.addHeaders("Accept-Encoding", "gzip");
        Response response = chain.a(request);
        // The header value is compared ignoring case, so "GZIP" also matches; unsuccessful
        // responses pass through as they came, compressed or not.
        if (response.isSuccess() && "gzip".equalsIgnoreCase(response.headers().get("Content-Encoding"))) {
            return decodeGzipResponse(response);
        }
        return response;
    }

    private Response decodeGzipResponse(Response response) {
        byte[] bytes = response.result();
        GzipSource gzipSource = new GzipSource(Okio.source(new ByteArrayInputStream(bytes)));
        Buffer sink = new Buffer();
        try {
            sink.writeAll(gzipSource);
        } catch (IOException ioe) {
            return response;
        }
        byte[] newBytes = sink.readByteArray();
        // The headers are copied into a new map, and removal is case-sensitive, so only keys
        // spelled exactly like these two are dropped.
        Map<String, String> headers = new HashMap<String, String>(response.headers());
        headers.remove("Content-Encoding");
        headers.remove("Content-Length");
        Response response2 = new Response.a(response).a(headers).a(newBytes).a();
        response2.tunnel = response.tunnel;
        return response2;
    }
}
