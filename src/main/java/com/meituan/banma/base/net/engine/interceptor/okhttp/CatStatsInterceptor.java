/*
 * Times each request whose URL passes the optional filter, reads the whole response body, works
 * out one result code and reports it with upload size, download size and elapsed time through
 * CatMonitorReporter. The result code starts as the HTTP status. A 2xx response with no body gives
 * -5. A 2xx body that is not a JSON object, or has no integer "code" field, gives -7. Otherwise
 * the JSON "code" is mapped through StatusCodeMapper. Non-2xx statuses are reported and then
 * thrown as NetCodeException, while successful responses are rebuilt around the buffered bytes.
 */
package com.meituan.banma.base.net.engine.interceptor.okhttp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.net.cat.CatMonitorReporter;
import com.meituan.banma.base.net.cat.StatusCodeMapper;
import com.meituan.banma.base.net.cat.StringFilter;
import com.meituan.banma.base.net.engine.exception.NetCodeException;
import com.meituan.banma.base.net.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CatStatsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null filter means every request is measured.
     */
    public StringFilter urlFilter;

    public CatStatsInterceptor(StringFilter urlFilter) {
        // When PatchProxy reports a redirect for this constructor, the call is dispatched there
        // and the field is left unset.
        if (PatchProxy.isSupport(new Object[]{urlFilter}, this, changeQuickRedirect, 1206481)) {
            PatchProxy.accessDispatch(new Object[]{urlFilter}, this, changeQuickRedirect, 1206481);
            return;
        }
        this.urlFilter = urlFilter;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // When PatchProxy reports a redirect for this method, the dispatched result is returned
        // and none of the body below runs.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 10169390)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 10169390);
        }

        Request request = chain.request();

        //是否规定域名
        if (urlFilter != null && !urlFilter.accept(request.url().toString())) {
            // URLs the filter rejects pass through with no timing or reporting.
            return chain.proceed(request);
        }

        long beginTime = System.currentTimeMillis();
        // OkHttp's contentLength() returns -1 when the length is unknown, so upSize can be -1; the
        // long is narrowed to int.
        int upSize = (request.body() == null) ? 0 : (int) request.body().contentLength();
        byte[] resultBytes = null;
        String url = request.url().toString();

        Response response = chain.proceed(request);
        int statusCode = response.code();
        // Any status outside 200–299 counts as an HTTP error; for example 304 / 100 is 3, not 2.
        boolean isHttpError = ((statusCode / 100) != 2);
        int responseCode = statusCode;
        ResponseBody body = response.body();
        if (body != null) {
            // bytes() reads the body to the end and closes it, which is why the response is
            // rebuilt before it is returned.
            resultBytes = body.bytes();
        } else {
            if (!isHttpError) {
                // -5: 响应体为空
                responseCode = -5;
            }
        }

        String jsonString = null;
        if (resultBytes != null) {
            MediaType contentType = body.contentType();
            // UTF-8 is used when there is no content type or it carries no charset parameter.
            Charset charset = (contentType != null) ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
            jsonString = new String(resultBytes, charset);
        }

        JsonObject object = null;
        JsonElement jsonElement = JsonUtils.parseElement(jsonString);
        if (jsonElement != null && jsonElement.isJsonObject()) {
            object = jsonElement.getAsJsonObject();
        } else {
            if (!isHttpError && -5 != responseCode) {
                // -7: 响应不是JSON对象
                responseCode = -7;
            }
        }

        boolean isCodeReset = false;
        if (object != null && object.has("code")) {
            JsonElement codeElement = object.get("code");
            if (codeElement.isJsonPrimitive()) {
                try {
                    // A JSON code replaces the HTTP status even on error responses, so the thrown
                    // exception then carries the mapped code.
                    responseCode = StatusCodeMapper.mapStatusCode(codeElement.getAsInt());
                    isCodeReset = true;
                } catch (NumberFormatException e) {
                    // A code that is not an integer counts as no code.
                }
            }
        }

        // Example: a 200 response with body {"data":1} leaves isCodeReset false and the code at
        // 200, so it becomes -7.
        if (!isCodeReset && !isHttpError && -5 != responseCode) {
            responseCode = -7;
        }

        int cost = (int) (System.currentTimeMillis() - beginTime);
        // Reporting happens before the throw, so failed statuses are still counted.
        CatMonitorReporter.getInstance().reportPageView(beginTime, url, responseCode, upSize, resultBytes.length, cost);
        if (isHttpError) {
            throw new NetCodeException("Http status code " + responseCode, responseCode);
        }
        // A new body is built from the buffered bytes because the original body was consumed
        // above.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), resultBytes))
                .build();
    }
}
