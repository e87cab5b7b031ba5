/*
 * Logs each request before sending it and each response after it returns, passing the M-TraceId
 * header value to both log calls, then tells NetFrozenDetector the status code. The response body
 * is read fully into memory for logging, and the response is rebuilt around those bytes so later
 * readers still get the content. readRequestBody and bodyToString turn bodies into log text and
 * fall back to an empty string. readResponseBytes wraps I/O failures in RuntimeException, and
 * intercept unwraps them back into IOException.
 */
package com.meituan.banma.base.net.engine.interceptor.okhttp;

import android.net.Uri;

import com.meituan.banma.base.net.engine.NetLog;
import com.meituan.banma.base.net.engine.frozenDetector.NetFrozenDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class TraceLogInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 2524140)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 2524140);
        }
        // startTime is taken before the request body is read for logging, so the logged interval
        // includes that read as well as the network call.
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        // traceId is null when the header is absent and is passed to both log calls unchanged.
        String traceId = request.header("M-TraceId");
        String scheme = request.url().scheme();
        String url = request.url().toString();
        String path = request.url().encodedPath();
        NetLog.logRequest(url, path, traceId, scheme, readRequestBody(request));

        Response response = chain.proceed(request);
        long endTime = System.currentTimeMillis();

        //缓存response body内容
        byte[] responseBytes;
        try {
            responseBytes = readResponseBytes(response);
        } catch (RuntimeException e) {
            // Unwraps the IOException that readResponseBytes wrapped, so callers see the same
            // checked exception a direct read would throw.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
        int statusCode = response.code();
        NetLog.logResponse(statusCode, traceId, scheme, url, path, bodyToString(responseBytes, response.body()), startTime, endTime);
        try {
            // Detector failures are swallowed so they never change the response or its exception.
            NetFrozenDetector.onNetStatusChanged(statusCode);
        } catch (Exception e) {
            //do nothing
        }
        //重建response
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), responseBytes))
                .build();
    }

    /**
     * 请求参数
     */
    private String readRequestBody(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 14261158)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 14261158);
        }
        String bodyText = "";
        // Only POST bodies are logged; any other method gives an empty string.
        if ("POST".equalsIgnoreCase(request.method())) {
            try {
                RequestBody body = request.body();
                if (body == null
                        || body.contentLength() == 0) {
                    return bodyText;
                }
                Buffer buf = new Buffer();
                // Multipart bodies are summarised by their length instead of written out, for
                // example "multipart/form-data, length 2048".
                if (body.contentType() != null && body.contentType().type().equals("multipart")) {
                    buf.writeUtf8("multipart/form-data, length " + body.contentLength());
                } else {
                    body.writeTo(buf);
                }
                // Percent-escapes, as found in form-encoded bodies, are decoded so the log is
                // readable.
                bodyText = Uri.decode(buf.readUtf8());
            } catch (Exception e) {
                //读取失败时返回空串，不影响主流程
            }
        }
        return bodyText;
    }

    /**
     * 读取response内容
     */
    private byte[] readResponseBytes(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 12537964)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 12537964);
        }
        byte[] bytes = null;
        ResponseBody body = response.body();
        // A missing body yields null, which bodyToString turns into an empty string.
        if (body == null) {
            return bytes;
        }
        try {
            bytes = body.bytes();
        } catch (IOException e) {
            // IOExceptions are wrapped so intercept can pick them out and rethrow them. Any other
            // failure, such as reading a body that was already consumed, gives an empty array.
            throw new RuntimeException(e);
        } catch (Exception e) {
            bytes = new byte[0];
            //多次读取会异常，不影响主流程
        }
        return bytes;
    }

    private String bodyToString(byte[] bytes, ResponseBody responseBody) {
        if (PatchProxy.isSupport(new Object[]{bytes, responseBody}, this, changeQuickRedirect, 8528662)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes, responseBody}, this, changeQuickRedirect, 8528662);
        }
        String bodyText = "";
        // Null or empty bytes, or a null body, give an empty string without checking the charset.
        if (bytes == null || bytes.length == 0 || responseBody == null) {
            return bodyText;
        }
        MediaType contentType = responseBody.contentType();
        // UTF-8 is the default and is kept when the content type has no charset parameter.
        Charset charset = Charset.forName("UTF-8");
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        bodyText = new String(bytes, charset);
        return bodyText;
    }
}
