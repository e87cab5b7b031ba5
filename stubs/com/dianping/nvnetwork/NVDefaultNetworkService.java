// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func0;

/**
 * The NV service. The SDK carries requests over its Shark tunnel; the stand-in has no tunnel and
 * sends each request to its own url over OkHttp, after the interceptors in the order they were added.
 * A request that fails on the wire answers with status -1 and the exception as its error.
 */
public class NVDefaultNetworkService implements NVNetworkService {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final List<RxInterceptor> interceptors;

    NVDefaultNetworkService(List<RxInterceptor> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public Observable<Response> exec(Request request) {
        return new Chain(0, request).a(request);
    }

    @Override
    public Response execSync(Request request) {
        return exec(request).toBlocking().single();
    }

    private final class Chain implements RxInterceptor.a {
        private final int index;
        private final Request request;

        Chain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request a() {
            return request;
        }

        @Override
        public Observable<Response> a(final Request next) {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(index + 1, next));
            }
            return Observable.defer(new Func0<Observable<Response>>() {
                @Override
                public Observable<Response> call() {
                    return Observable.just(send(next));
                }
            });
        }
    }

    static Response send(Request request) {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            for (Map.Entry<String, String> h : request.headers().entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            RequestBody body = null;
            if (request.input() != null) {
                String type = request.headers().get("Content-Type");
                body = RequestBody.create(type == null ? null : MediaType.parse(type), readAll(request.input()));
            } else if ("POST".equalsIgnoreCase(request.method()) || "PUT".equalsIgnoreCase(request.method())) {
                body = RequestBody.create(null, new byte[0]);
            }
            builder.method(request.method().toUpperCase(), body);
            okhttp3.Response raw = CLIENT.newCall(builder.build()).execute();
            try {
                HashMap<String, String> headers = new HashMap<>();
                for (String name : raw.headers().names()) {
                    headers.put(name, raw.header(name));
                }
                byte[] bytes = raw.body() == null ? null : raw.body().bytes();
                Response response = new Response.a().a(raw.code()).a(headers).a(bytes).a();
                response.ip = raw.request().url().host();
                return response;
            } finally {
                raw.close();
            }
        } catch (IOException | RuntimeException e) {
            return new Response.a().a(-1).a((Object) e).a();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static class Builder {
        private final List<RxInterceptor> interceptors = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addRxInterceptor(RxInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptor(final e interceptor) {
            interceptors.add(new RxInterceptor() {
                @Override
                public Observable<Response> intercept(final RxInterceptor.a chain) {
                    return Observable.defer(new Func0<Observable<Response>>() {
                        @Override
                        public Observable<Response> call() {
                            return Observable.just(interceptor.a(new e.a() {
                                @Override
                                public Request a() {
                                    return chain.a();
                                }

                                @Override
                                public Response a(Request request) {
                                    return chain.a(request).toBlocking().single();
                                }
                            }));
                        }
                    });
                }
            });
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(new ArrayList<>(interceptors));
        }
    }
}
