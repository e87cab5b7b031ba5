/*
 * Reads each response body fully, works out a status code from it, reports the call to
 * MatrixMonitor, and throws HttpStatusException for any transport status outside 2xx. The code
 * starts as the HTTP code, and a primitive top-level "code" in a JSON-object body replaces it. A
 * 2xx reply gets -5 when it has no body and -7 when its body is not a JSON object with a primitive
 * code. On success the consumed body is replaced with a new one over the same bytes, so later
 * readers still see it.
 */
package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.matrix.base.net.exception.HttpStatusException;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.utils.MatrixMonitor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 处理http状态码异常的拦截器
 */
public class HttpStatusInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return doIntercept(chain);
    }

    private Response doIntercept(Chain chain) throws IOException {
        Request originalrequest = chain.request();

        long startTime = System.currentTimeMillis();
        int netFlow;
        if (originalrequest.body() == null) {
            netFlow = 0;
        } else {
            // -1 when the request body length is unknown; the report receives that value as it is.
            netFlow = (int) originalrequest.body().contentLength();
        }
        String reqPath = originalrequest.url().toString();

        int netCode;

        Response response = chain.proceed(chain.request());
        boolean failByTunnel = response.code() / 100 != 2;

        int statusCode = response.code();

        byte[] dataBytes;
        ResponseBody body = response.body();
        if (body != null) {
            // bytes() reads the whole body into memory and closes it, which is why a new body is
            // built at the end.
            dataBytes = body.bytes();
        } else {
            if (!failByTunnel) {
                // 无响应数据
                statusCode = -5;
                dataBytes = null;
            } else {
                statusCode = response.code();
                dataBytes = null;
            }
        }

        String dataStr = null;
        if (null != dataBytes) {
            MediaType contentType = body.contentType();
            if (contentType != null) {
                dataStr = new String(dataBytes, contentType.charset(Charset.forName("UTF-8")));
            } else {
                dataStr = new String(dataBytes, Charset.forName("UTF-8"));
            }

        }
        boolean castSuccess = false;
        JsonElement json = JsonUtils.parseJson(dataStr);
        JsonObject jsonObj = null;
        if (json != null && json.isJsonObject()) {
            jsonObj = json.getAsJsonObject();
        } else {
            // The -5 check keeps the no-body marker from being overwritten with -7.
            if (!failByTunnel && -5 != statusCode) {
                // 响应不是json对象
                statusCode = -7;
            }
        }
        if (null != jsonObj && jsonObj.has("code")) {
            JsonElement jsonElement = jsonObj.get("code");
            if (jsonElement.isJsonPrimitive()) {
                statusCode = jsonElement.getAsInt();
                castSuccess = true;
            }
        }
        //最终判定是否错误
        if (!failByTunnel && !castSuccess && -5 != statusCode) {
            statusCode = -7;
        }

        netCode = statusCode;


        int delta = (int) (System.currentTimeMillis() - startTime);
        int netPackage = dataBytes.length;
        // Reporting comes before the throw, so failed calls are counted too, with the request
        // length as netFlow and the body size as netPackage.
        MatrixMonitor.getInstance().reportPageView(startTime, reqPath, netCode, netFlow, netPackage, delta);

        //抛出异常
        if (failByTunnel) {
            // The message and code use the final statusCode, e.g. a 500 reply with {"code":7}
            // throws with 7, not 500.
            throw new HttpStatusException("Http status code " + statusCode, statusCode);
        }

        // Only the content type is taken from the consumed body; the new body's bytes come from
        // dataBytes.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), dataBytes)).build();
    }
}
