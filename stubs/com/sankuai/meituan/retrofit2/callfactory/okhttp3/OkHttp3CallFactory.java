// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

/** Sends the fork's requests over an OkHttp 3 client. */
public final class OkHttp3CallFactory implements RawCall.Factory {
    private final OkHttpClient client;

    private OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        return new Ok3HttpCall(request);
    }

    /**
     * The OkHttp body is the first anonymous class here and keeps the fork's request in its
     * captured "val$request" field, where the app's RequestLogInterceptor reads it by reflection.
     */
    private final class Ok3HttpCall implements RawCall {
        private final okhttp3.Call call;

        Ok3HttpCall(final Request request) {
            okhttp3.RequestBody body = null;
            if (request.body() != null) {
                body = new okhttp3.RequestBody() {
                    @Override
                    public MediaType contentType() {
                        String type = request.body().contentType();
                        return type == null ? null : MediaType.parse(type);
                    }

                    @Override
                    public long contentLength() {
                        return request.body().contentLength();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        request.body().writeTo(sink.outputStream());
                    }
                };
            } else if ("POST".equals(request.method()) || "PUT".equals(request.method())) {
                body = okhttp3.RequestBody.create(null, new byte[0]);
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            for (Header header : request.headers()) {
                builder.addHeader(header.getName(), header.getValue());
            }
            call = client.newCall(builder.method(request.method(), body).build());
        }

        @Override
        public RawResponse execute() throws IOException {
            okhttp3.Response response = call.execute();
            RawResponse.Builder builder = new RawResponse.Builder()
                    .url(response.request().url().toString())
                    .code(response.code())
                    .reason(response.message());
            okhttp3.Headers headers = response.headers();
            for (int i = 0; i < headers.size(); i++) {
                builder.addHeader(headers.name(i), headers.value(i));
            }
            final okhttp3.ResponseBody body = response.body();
            if (body != null) {
                builder.body(new ResponseBody() {
                    @Override
                    public String contentType() {
                        return body.contentType() == null ? null : body.contentType().toString();
                    }

                    @Override
                    public long contentLength() {
                        return body.contentLength();
                    }

                    @Override
                    public InputStream source() {
                        return body.byteStream();
                    }

                    @Override
                    public void close() {
                        body.close();
                    }
                });
            }
            return builder.build();
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }
}
