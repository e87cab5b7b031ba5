/*
 * Captures a retrofit Request as RequestData for a StarshipHandler. The constructor copies the
 * URL, method, headers and query parameters into mutable public maps once. The body stays a live
 * view that reads the original request on each call. Form fields are merged into the query map,
 * and RedirectChain separates them again by name.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：网络请求快照，存储原始retrofit request里面的信息用于传给星舰进行解析和拼装
 */
public class RequestSnapshot implements RequestData {

    public String url;
    /**
     * Not exposed through RequestData, and RedirectChain takes the method from the retrofit
     * request, not from here.
     */
    public String method;
    public Map<String, String> headers;
    public Map<String, String> queryParams;
    public Body body;

    public RequestSnapshot(final Request request) {
            url = request.url();
            method = request.method();
            headers = new HashMap<>();
            if (request.headers() != null) {
                // One value per name: when a name repeats, the later header overwrites the
                // earlier, so two Cookie headers leave only the second.
                for (Header header : request.headers()) {
                    headers.put(header.getName(), header.getValue());
                }
            }
            queryParams = new HashMap<>();
            // getQueryParameter returns the first decoded value for a repeated name, so ?a=1&a=2
            // gives a=1.
            Uri uri = Uri.parse(request.url());
            Set<String> queryParamsKeys = uri.getQueryParameterNames();
            if (queryParamsKeys != null && !queryParamsKeys.isEmpty()) {
                for (String key : queryParamsKeys) {
                    queryParams.put(key, uri.getQueryParameter(key));
                }
            }

            // Form fields are stored encoded and overwrite a URL parameter of the same name, e.g.
            // URL ?q=x with form field q=y leaves q=y.
            if (request.body() instanceof FormBody) {
                // @FormBody
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    queryParams.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }

            // The wrapper calls request.body() on every access, so it reflects the intercepted
            // request rather than a copy.
            if (request.body() != null) {
                body = new Body() {
                    @Override
                    public String getContentType() {
                        return request.body().contentType();
                    }

                    @Override
                    public long getContentLength() {
                        return request.body().contentLength();
                    }

                    @Override
                    public void writeTo(OutputStream stream) throws IOException {
                        request.body().writeTo(stream);
                    }
                };
            }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    @Override
    public Body getBody() {
        return body;
    }

    /**
     * Body over a fixed byte array, built through RequestBodyBuilder and returned by
     * RequestData.RequestBodies.create; getBody exposes the underlying retrofit body.
     */
    static class ByteBody implements Body {

        public RequestBody body;

        public ByteBody(String contentType, byte[] body) {
            this.body = RequestBodyBuilder.build(body, contentType);
        }

        public RequestBody getBody() {
            return this.body;
        }

        @Override
        public String getContentType() {
            return body.contentType();
        }

        @Override
        public long getContentLength() {
            return body.contentLength();
        }

        @Override
        public void writeTo(OutputStream stream) throws IOException {
            body.writeTo(stream);
        }
    }
}
