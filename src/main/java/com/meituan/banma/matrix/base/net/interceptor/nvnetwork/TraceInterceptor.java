/*
 * Logs each request and its response through RequestLogger, timing the call in wall-clock
 * milliseconds. Before sending, it drains a POST body from the request's input stream into memory
 * and URL-decodes it as UTF-8 for the log. Because that stream is then used up, the request is
 * resent with a fresh stream over the same bytes. Once the response is back, its body is decoded
 * with the Content-Type charset (UTF-8 by default) and logged with the status code and both
 * timestamps.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.e;
import com.meituan.banma.matrix.base.net.RequestLogger;
import com.meituan.banma.matrix.utils.UrlUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;

import okio.Buffer;

/**
 * 记录请求与响应日志
 */
public class TraceInterceptor implements e {
    @Override
    public Response a(a chain) {
        return doIntercept(chain);
    }

    private Response doIntercept(a chain) {
        long startTime = System.currentTimeMillis();

        Request originalReq = chain.a();
        String protocol = originalReq.url().toLowerCase().startsWith("https") ? "cip/https" : "cip/http";
        String traceId = originalReq.headers().get("M-TraceId");

        String wholeUrl = originalReq.url();
        String path = UrlUtils.getPath3(wholeUrl);

        // Null for non-POST methods and for any read failure, which then selects the plain resend
        // below.
        byte[] rawParams = readRequestBody(originalReq);
        String params = decodeRequestBody(rawParams);

        RequestLogger.logRequest(wholeUrl, path, traceId, protocol, params);

        Response response;

        // 请求体已被读取，需重新写回
        if (rawParams != null) {
            response = chain.a(originalReq.newBuilder().input(new ByteArrayInputStream(rawParams)).build());
        } else {
            response = chain.a(originalReq);

        }
        long endTime = System.currentTimeMillis();
        String jsonResult = readResponseBody(response);
        // A null response is logged with -599 and still returned as null to the caller.
        int code = response == null ? -599 : response.statusCode();
        RequestLogger.logResponse(code, traceId, protocol, wholeUrl, path, jsonResult, startTime, endTime);

        return response;
    }

    private byte[] readRequestBody(Request request) {
        try {
            if ("POST".equalsIgnoreCase(request.method())) {
                Buffer buffer = new Buffer();
                // readFrom reads the stream to its end, leaving the request's own stream
                // exhausted.
                buffer.readFrom(request.input());
                return buffer.readByteArray();
            }
        } catch (Exception ignored) {

        }

        return null;
    }

    private String decodeRequestBody(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        try {
            // Uri.decode turns percent escapes back into characters, e.g. "a%3D1" becomes "a=1"; a
            // decoding failure logs an empty string.
            return Uri.decode(new String(bytes, "UTF-8"));
        } catch (Exception ignored) {

        }
        return "";
    }

    private String readResponseBody(Response response) {
        if (response == null || response.result() == null || response.result().length == 0) {
            return "";
        }
        byte[] result = response.result();
        String contentType = response.headers().get("Content-Type");
        MediaType mediaType = null;
        if (!TextUtils.isEmpty(contentType)) {
            mediaType = MediaType.parse(contentType);
        }
        Charset charset = Charset.forName("UTF-8");
        Charset decodeCharset = mediaType == null ? charset : mediaType.charset(charset);
        return new String(result, decodeCharset);
    }
}
