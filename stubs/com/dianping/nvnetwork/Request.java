// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork;

import java.io.InputStream;
import java.util.HashMap;

/** One request of the NV (Shark) network service. */
public class Request {
    private final String url;
    private final String method;
    private final HashMap<String, String> headers;
    private final InputStream input;
    private final String catCommand;
    private final boolean postFailOver;
    private final boolean disableStatistics;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.input = builder.input;
        this.catCommand = builder.catCommand;
        this.postFailOver = builder.postFailOver;
        this.disableStatistics = builder.disableStatistics;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public InputStream input() {
        return input;
    }

    public String catCommand() {
        return catCommand;
    }

    public boolean isPostFailOver() {
        return postFailOver;
    }

    public boolean disableStatistics() {
        return disableStatistics;
    }

    public void addHeaders(String name, String value) {
        headers.put(name, value);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        String url;
        String method = "GET";
        HashMap<String, String> headers = new HashMap<>();
        InputStream input;
        String catCommand;
        boolean postFailOver;
        boolean disableStatistics;

        public Builder() {
        }

        Builder(Request request) {
            url = request.url;
            method = request.method;
            headers = new HashMap<>(request.headers);
            input = request.input;
            catCommand = request.catCommand;
            postFailOver = request.postFailOver;
            disableStatistics = request.disableStatistics;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(java.util.Map<String, String> headers) {
            this.headers = new HashMap<>(headers);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder catCommand(String catCommand) {
            this.catCommand = catCommand;
            return this;
        }

        public Builder isPostFailOver(boolean postFailOver) {
            this.postFailOver = postFailOver;
            return this;
        }

        public Builder disableStatistics(boolean disableStatistics) {
            this.disableStatistics = disableStatistics;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
