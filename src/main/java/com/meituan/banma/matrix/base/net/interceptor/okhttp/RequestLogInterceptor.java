/*
 * Logs each call through RequestLogger: before sending, the URL, path, trace id, scheme and, for
 * POST, the body as URL-decoded UTF-8 text; afterwards, the status and decoded response text with
 * start and end times. readPostParams writes the body into an Okio Buffer, and for multipart
 * bodies writeMultipartBody uses reflection to reach the original request held by the wrapped body
 * and lists its parts. The response body is read fully into memory for the log, so the response is
 * rebuilt with a new body over the same bytes before it is returned.
 */
package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import android.net.Uri;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.net.RequestLogger;
import com.meituan.banma.matrix.utils.ReflectUtils;
import com.sankuai.meituan.retrofit2.MultipartBody;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 用于输出网络日志
 */
public class RequestLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return doIntercept(chain);
    }

    private Response doIntercept(Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        String traceId = request.header("M-TraceId");
        String protocol = request.url().scheme();
        String wholeUrl = request.url().toString();
        String path = request.url().encodedPath();
        //post 参数，get为空字符串
        String postParams = readPostParams(request);
        RequestLogger.logRequest(wholeUrl, path, traceId, protocol, postParams);
        //请求逻辑
        Response response = chain.proceed(request);
        //log result
        long endTime = System.currentTimeMillis();
        // From here the original body is consumed; only resultBytes and the body's content type
        // are used below.
        byte[] resultBytes = readResponseBytes(response);
        String result = bodyToString(resultBytes, response.body());
        // The logged status is the HTTP code as received; no body code is read here.
        RequestLogger.logResponse(response.code(), traceId, protocol, wholeUrl, path, result, startTime, endTime);
        //reset result
        response = response.newBuilder().body(ResponseBody.create(response.body().contentType(),
                resultBytes)).build();

        return response;

    }

    /**
     * 获取post的参数
     */
    private String readPostParams(Request request) {
        String postParams = "";
        if ("POST".equalsIgnoreCase(request.method())) {
            try {
                RequestBody body = request.body();
                // A length of 0 is skipped, while an unknown length of -1 still goes on to be
                // read.
                if (body == null || body.contentLength() == 0) {
                    return "";
                }
                Buffer buffer = new Buffer();
                if ("multipart".equalsIgnoreCase(body.contentType().type())) {
                    writeMultipartBody(body, buffer);
                } else {
                    body.writeTo(buffer);
                }

                // readUtf8 empties the buffer, and Uri.decode turns percent escapes back into
                // characters, e.g. "name%3Dx" logs as "name=x".
                postParams = Uri.decode(buffer.readUtf8());
            } catch (Exception e) {
                return "";
            }
        }
        return postParams;
    }

    /**
     * 获取返回结果
     */

    private byte[] readResponseBytes(Response response) throws IOException {
        // Null only when there is no body; otherwise bytes() loads the whole body into memory and
        // closes it.
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return null;
        }
        // A failed read fails the call, as it would without this interceptor.
        return responseBody.bytes();
    }

    private String bodyToString(byte[] bytes, ResponseBody responseBody) {
        // Empty or missing bytes log as an empty string; otherwise the charset comes from the
        // body's Content-Type, e.g. "text/plain; charset=ISO-8859-1" decodes as ISO-8859-1, and no
        // charset means UTF-8.
        if (bytes == null || bytes.length == 0 || responseBody == null) {
            return "";
        }
        MediaType mediaType = responseBody.contentType();
        Charset charset = Charset.forName("UTF-8");
        Charset decodeCharset = mediaType == null ? charset : mediaType.charset(charset);
        return new String(bytes, decodeCharset);

    }


    /**
     * 获取Multipart的参数
     */
    private void writeMultipartBody(RequestBody body, Buffer buffer) throws IOException {

        // 通过反射取出retrofit的原始请求
        com.sankuai.meituan.retrofit2.Request rawRequest = (com.sankuai.meituan.retrofit2.Request) ReflectUtils.getFieldValue(body
                , "com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory$Ok3HttpCall$1.val$request");
        // Writes each declared field name and value of the body's class to Logger2.error under the
        // tag GTL.
        logFields(body.getClass(), body);

        // When reflection yields nothing or the original body is not multipart, the buffer stays
        // empty and the request logs as an empty string.
        if (rawRequest != null && rawRequest.body() instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) rawRequest.body();
            // The parts list is read by reflection from the field named parts.
            List<MultipartBody.Part> parts = (List<MultipartBody.Part>) ReflectUtils.getFieldValue(multipartBody, "parts");
            buffer.writeUtf8("\n" + "multipart params" + "\n");
            final int size = parts.size();
            for (int i = 0; i < size; i++) {
                buffer.writeUtf8("\n" + "~~~~~~~~~~~~~~~~~~~~~" + "\n");
                com.sankuai.meituan.retrofit2.RequestBody childRequestbody = (com.sankuai.meituan.retrofit2.RequestBody) ReflectUtils.getFieldValue(parts.get(i)
                        , "body");
                com.sankuai.meituan.retrofit2.MediaType contentType = com.sankuai.meituan.retrofit2.MediaType.parse
                        (childRequestbody.contentType());
                long contentLength = childRequestbody.contentLength() ;
                // Only the top-level type is switched on, so "image/png" and "image/jpeg" both log
                // as image with their length, where -1 means the length is unknown.
                switch (contentType.type()) {
                    case "image":
                        buffer.writeUtf8("image"+", length "+contentLength);
                        break;
                    case "audio":
                        buffer.writeUtf8("audio"+", length "+contentLength);
                        break;
                    case "video":
                        buffer.writeUtf8("video"+", length "+contentLength);
                        break;
                    default:
                        // Any other type, such as text/plain, is written in full through the
                        // buffer's output stream, so its content appears verbatim in the log.
                        childRequestbody.writeTo(buffer.outputStream());
                }
            }
            return;
        }

    }


    /**
     * Walks only the fields declared by clz itself, not those of its superclasses; a field that
     * cannot be read prints its stack trace and the loop moves on.
     */
    private void logFields(Class clz, Object object) {
        Field[] fields = clz.getDeclaredFields();

        for (Field field : fields) {
            Logger2.error("GTL", field.getName());

            try {
                Logger2.error("GTL", field.get(object));
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
