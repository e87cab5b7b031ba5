// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

/** A parsed http or https url. */
public final class HttpUrl {
    private final okhttp3.HttpUrl url;

    private HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** Null when the text is not a well-formed http or https url. */
    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = url == null ? null : okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public String host() {
        return url.host();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
