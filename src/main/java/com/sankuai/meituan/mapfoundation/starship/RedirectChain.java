/*
 * Bridges a StarshipHandler onto a retrofit interceptor chain. The handler reads a RequestSnapshot
 * of the intercepted request. It may pass changed RequestData to proceed, which rebuilds the
 * retrofit request and sends it down the real chain. toRawResponse then merges the handler's
 * ResponseData into the raw reply that proceed stored. The fields carry state between these calls,
 * so toRawResponse relies on a prior proceed having set response.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 类描述：将星舰处理链桥接到retrofit拦截器链，按星舰给出的数据重建请求与响应
 */
public class RedirectChain implements StarshipHandler.Chain {

    public RawResponse response;
    public Interceptor.Chain chain;
    public RequestData requestData;
    /**
     * Replaced on each proceed, and each rebuild starts from it, so headers left out of the new
     * data carry over from earlier rounds.
     */
    public Request request;

    public RedirectChain(Request request, Interceptor.Chain chain) {
        this.request = request;
        this.chain = chain;
        this.requestData = new RequestSnapshot(this.request);
    }

    @Override
    public RequestData getRequestData() {
        return this.requestData;
    }

    @Override
    public ResponseData proceed(RequestData data) throws IOException {
        request = buildRequest(request, data);
        response = chain.proceed(request);
        return new ResponseSnapshot(response);
    }

    public RawResponse toRawResponse(ResponseData result) {
        return buildResponse(response, result);
    }

    /**
     * 拼装请求
     *
     * @param request 请求
     * @param data    数据
     */
    private Request buildRequest(Request request, RequestData data) {
        // Each key in the map drops every header of that name and adds the single new value.
        // Headers missing from the map are kept, so deleting a map entry does not delete the
        // header.
        Request.Builder builder = request.newBuilder();

        for (String key : data.getHeaders().keySet()) {
            builder.removeHeader(key);
            builder.addHeader(key, data.getHeaders().get(key));
        }

        // The query is cleared and rebuilt from the map, so a parameter removed from
        // getQueryParams is dropped from the URL. The fields of the intercepted form body, which
        // the snapshot also lists there, stay in the body and are not added to the URL.
        Set<String> formNames = new HashSet<>();
        // Form names come from the originally intercepted request, because the snapshot merged
        // exactly those fields into the query map. Example: URL ?a=1 with form field b=2 gives the
        // map {a, b}, and only a is written back to the URL.
        if (chain.request().body() instanceof FormBody) {
            FormBody formBody = (FormBody) chain.request().body();
            for (int i = 0; i < formBody.size(); i++) {
                formNames.add(formBody.encodedName(i));
            }
        }
        // clearQuery keeps the scheme, host and path of data.getUrl(). Parameters are appended in
        // the map's iteration order, which may differ from the original URL.
        Uri.Builder uriBuilder = Uri.parse(data.getUrl()).buildUpon().clearQuery();
        for (String key : data.getQueryParams().keySet()) {
            if (!formNames.contains(key)) {
                uriBuilder.appendQueryParameter(key, data.getQueryParams().get(key));
            }
        }
        builder.url(uriBuilder.toString());

        // A null body keeps the previous request's body. If writeTo fails, the exception is
        // printed and the previous body also stays.
        if (data.getBody() != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                data.getBody().writeTo(out);
                builder.body(RequestBodyBuilder.build(out.toByteArray(), data.getBody().getContentType()));
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.build();
    }

    /**
     * Builds on the raw reply. Only the status code, the listed headers and, when present, the
     * body come from data.
     */
    private RawResponse buildResponse(RawResponse raw, ResponseData data) {
        RawResponse.Builder builder = new RawResponse.Builder(raw);
        builder.code(data.getCode());
        for (String key : data.getHeaders().keySet()) {
            builder.removeHeader(key);
            builder.addHeader(key, data.getHeaders().get(key));
        }
        if (data.getBody() != null) {
            // Each method calls data.getBody() again and delegates to the handler's Content.
            builder.body(new ResponseBody() {
                @Override
                public String contentType() {
                    return data.getBody().getContentType();
                }

                @Override
                public long contentLength() {
                    return data.getBody().getContentLength();
                }

                @Override
                public InputStream source() {
                    return data.getBody().getSource();
                }

                @Override
                public void close() {
                    data.getBody().close();
                }
            });
        }
        return builder.build();
    }
}
