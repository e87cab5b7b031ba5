// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork;

import java.util.HashMap;
import java.util.Map;

/** One answer of the NV network service; the SDK names its builder {@code a}. */
public class Response {
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final Object error;
    /** Channel that carried the answer (the SDK's numbering; 3 is a cached answer). */
    public int tunnel;
    /** Address of the server that answered. */
    public String ip;

    Response(a b) {
        this.statusCode = b.statusCode;
        this.headers = b.headers;
        this.result = b.result;
        this.error = b.error;
        this.tunnel = b.tunnel;
        this.ip = b.ip;
    }

    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    public Object error() {
        return error;
    }

    public boolean isSuccess() {
        return statusCode / 100 == 2;
    }

    public a newBuilder() {
        return new a(this);
    }

    /** The SDK's Response builder. */
    public static class a {
        int statusCode;
        HashMap<String, String> headers = new HashMap<>();
        byte[] result;
        Object error;
        int tunnel;
        String ip;

        public a() {
        }

        public a(Response response) {
            statusCode = response.statusCode;
            headers = response.headers == null ? new HashMap<String, String>() : new HashMap<>(response.headers);
            result = response.result;
            error = response.error;
            tunnel = response.tunnel;
            ip = response.ip;
        }

        /** Status code. */
        public a a(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /** Headers. */
        public a a(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
            return this;
        }

        /** Body bytes. */
        public a a(byte[] result) {
            this.result = result;
            return this;
        }

        /** Error that ended the call. */
        public a a(Object error) {
            this.error = error;
            return this;
        }

        /** Builds the response. */
        public Response a() {
            return new Response(this);
        }
    }
}
