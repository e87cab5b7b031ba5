// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

/** A finished call: the status and, for a 2xx status, the converted body (else null). */
public final class Response<T> {
    private final RawResponse raw;
    private final T body;

    Response(RawResponse raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public int code() {
        return raw.code();
    }

    public boolean isSuccessful() {
        return raw.code() >= 200 && raw.code() < 300;
    }

    public T body() {
        return body;
    }

    /** The url the answer came from. */
    public String url() {
        return raw.url();
    }
}
