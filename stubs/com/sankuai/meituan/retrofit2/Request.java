// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An HTTP request: url, method, headers, optional body; "streaming" leaves the response body unread. */
public final class Request {
    private final String url;
    private final String method;
    private final List<Header> headers;
    private final RequestBody body;
    private final boolean streaming;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
        this.streaming = builder.streaming;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public List<Header> headers() {
        return headers;
    }

    /** The last value under this name (case-insensitive), or null. */
    public String header(String name) {
        return new Headers(headers).get(name);
    }

    public RequestBody body() {
        return body;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder extends Headers.ListBuilder<Builder> {
        private String url;
        private String method = "GET";
        private RequestBody body;
        private boolean streaming;

        public Builder() {
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.headers = new ArrayList<>(request.headers);
            this.body = request.body;
            this.streaming = request.streaming;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers == null ? new ArrayList<Header>() : new ArrayList<>(headers);
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder streaming(boolean streaming) {
            this.streaming = streaming;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
