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

    Request(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.headers = b.headers;
        this.input = b.input;
        this.catCommand = b.catCommand;
        this.postFailOver = b.postFailOver;
        this.disableStatistics = b.disableStatistics;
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

        Builder(Request r) {
            url = r.url;
            method = r.method;
            headers = new HashMap<>(r.headers);
            input = r.input;
            catCommand = r.catCommand;
            postFailOver = r.postFailOver;
            disableStatistics = r.disableStatistics;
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
