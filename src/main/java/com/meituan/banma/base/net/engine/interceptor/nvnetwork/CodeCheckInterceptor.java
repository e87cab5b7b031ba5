/*
 * Tags each request with a CAT command built from its host and path, then rewrites the status code
 * of every response based on its body. If the body is a JSON object with an integer "code" field,
 * that code, mapped through StatusCodeMapper, replaces the status. A 2xx response with a non-empty
 * body that has no such code gets -7, and a 2xx response with an empty body gets -5. Non-2xx
 * responses keep their HTTP status unless the body carries a business code.
 */
package com.meituan.banma.base.net.engine.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.google.gson.JsonElement;
import com.meituan.banma.base.net.cat.StatusCodeMapper;
import com.meituan.banma.base.net.utils.JsonUtils;
import com.meituan.banma.base.net.utils.UrlUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;

import rx.Observable;
import rx.functions.Func1;

public class CodeCheckInterceptor implements RxInterceptor {

    @Override
    public Observable<Response> intercept(final a chain) {
        final Request request = chain.a();
        final String path = request.url();
        Request newRequest = request.newBuilder().catCommand(UrlUtils.getHostAndPath(path)).build();

        return chain.a(newRequest).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response rawResponse) {
                return checkResponse(rawResponse);
            }

            private Response checkResponse(Response rawResponse) {
                int statusCode = rawResponse.statusCode();
                // Any status outside 200–299 counts as an HTTP error; e.g. 304 / 100 = 3, so 304
                // is an error.
                boolean hasError = statusCode / 100 != 2;
                byte[] bodyBytes = rawResponse.result();
                Response newResponse;
                if (bodyBytes != null && bodyBytes.length != 0) {
                    String contentType = rawResponse.headers().get("Content-Type");
                    MediaType type = null;
                    if (!TextUtils.isEmpty(contentType)) {
                        type = MediaType.parse(contentType);
                    }
                    // The charset is the one named in Content-Type if there is one, else UTF-8.
                    Charset charset = Charset.forName("UTF-8");
                    if (type != null) {
                        charset = type.charset(charset);
                    }
                    String bodyString = new String(bodyBytes, charset);
                    JsonElement json = JsonUtils.parseElement(bodyString);
                    // A JSON object with an integer-convertible "code" field wins. The mapped business code
                    // replaces the HTTP status even when HTTP failed.
                    boolean businessError = true;
                    int code = statusCode;
                    if (json != null && json.isJsonObject()) {
                        JsonElement codeElement = json.getAsJsonObject().get("code");
                        if (codeElement != null && codeElement.isJsonPrimitive()) {
                            try {
                                // getAsInt throws NumberFormatException for a non-numeric
                                // primitive such as "abc", so that case is treated as having no
                                // business code.
                                code = StatusCodeMapper.mapStatusCode(codeElement.getAsInt());
                            } catch (NumberFormatException e) {
                                businessError = false;
                            }
                        } else {
                            businessError = false;
                        }
                    } else {
                        businessError = false;
                    }

                    // HTTP 成功但响应体中没有业务 code
                    if (!businessError && !hasError) {
                        // Example: HTTP 200 with body {"msg":"ok"} ends with status -7, while HTTP
                        // 500 with the same body keeps 500.
                        code = -7;
                    }

                    newResponse = rawResponse.newBuilder()
                            .a(code)
                            .a();
                } else {
                    // With an absent or empty body, HTTP errors keep their status and successes
                    // become -5.
                    if (hasError) {
                        newResponse = rawResponse.newBuilder()
                                .a(statusCode)
                                .a();
                    } else {
                        newResponse = rawResponse.newBuilder()
                                .a(-5)
                                .a();
                    }
                }

                return newResponse;
            }
        });
    }
}
