/*
 * Logs each request and its response through NetLog, and reports each response code to
 * NetFrozenDetector. The two log entries share the trace id, scheme label, path and start time. A
 * POST body stream is read fully so its URL-decoded text can be logged, then replaced with a new
 * stream over the same bytes so the next interceptor still gets the body. Response text is decoded
 * with the charset named in Content-Type, or UTF-8 when none is named.
 */
package com.meituan.banma.base.net.engine.interceptor.nvnetwork;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.banma.base.net.engine.NetLog;
import com.meituan.banma.base.net.engine.frozenDetector.NetFrozenDetector;
import com.meituan.banma.base.net.utils.UrlUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;

import okio.Buffer;

import rx.Observable;
import rx.functions.Func1;

public class CipLoggingInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(a chain) {
        final long startTime = System.currentTimeMillis();
        Request request = chain.a();
        final String url = request.url();
        // A URL starting with "https" in any letter case is labelled cip/https; every other URL is
        // labelled cip/http.
        final String scheme = url.toLowerCase().startsWith("https") ? "cip/https" : "cip/http";
        // Null when no M-TraceId header was added earlier in the chain.
        final String traceId = request.headers().get("M-TraceId");
        final String path = UrlUtils.getPath(url);
        byte[] netDataBytes = readRequestBody(request);
        String extra = decodeRequestBody(netDataBytes);
        NetLog.logRequest(url, path, traceId, scheme, extra);

        // 请求体已被读出，需要重新放回请求中
        Request newRequest = request;
        // Only a POST whose body was read gets a new stream; otherwise the original request goes
        // on as is.
        if (netDataBytes != null) {
            newRequest = request.newBuilder().input(new ByteArrayInputStream(netDataBytes)).build();
        }

        return chain.a(newRequest).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                long end = System.currentTimeMillis();
                // -599 marks a missing response in both the log entry and the frozen-state report.
                int code = response == null ? -599 : response.statusCode();
                String responseText = readResponseText(response);
                NetLog.logResponse(code, traceId, scheme, url, path, responseText, startTime, end);
                // Exceptions from the detector are swallowed so that a reporting failure does not
                // fail the response stream.
                try {
                    NetFrozenDetector.onNetStatusChanged(code);
                } catch (Exception ignore) {
                }
                return response;
            }
        });
    }


    private byte[] readRequestBody(Request request) {
        try {
            // Only POST bodies are read. Other methods and any read exception yield null, which
            // logs an empty body and skips rebuilding the request.
            if ("POST".equalsIgnoreCase(request.method())) {
                Buffer buffer = new Buffer();
                InputStream inputStream = request.input();
                buffer.readFrom(inputStream);
                return buffer.readByteArray();
            }
        } catch (Exception e) {

        }
        return null;
    }

    private String decodeRequestBody(byte[] netDataBytes) {
        if (netDataBytes == null || netDataBytes.length == 0) {
            return "";
        }
        try {
            String netData = new String(netDataBytes, "UTF-8");
            // Percent-escapes are decoded, e.g. "a%20b" becomes "a b", so form-encoded bodies log
            // as readable text.
            return Uri.decode(netData);
        } catch (Exception ignore) {
        }
        return "";
    }

    private String readResponseText(Response response) {
        if (response == null || response.result() == null || response.result().length == 0) {
            return "";
        }
        byte[] responseData = response.result();
        String contentType = response.headers().get("Content-Type");
        MediaType type = null;
        if (!TextUtils.isEmpty(contentType)) {
            type = MediaType.parse(contentType);
        }
        Charset charset = Charset.forName("UTF-8");
        if (type != null) {
            charset = type.charset(charset);
        }
        return new String(responseData, charset);
    }
}
