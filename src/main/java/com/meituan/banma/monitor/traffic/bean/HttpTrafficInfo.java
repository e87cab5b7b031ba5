/*
 * Holds HTTP traffic for one URL: request and response header and body byte sizes and counts, plus
 * details of a single exchange such as method, status code, request id and the URL with its query.
 * A record is built either with full totals or for one request or one response, and records that
 * share a url are summed into one with add. getId joins url with the Wi-Fi flag, so each URL and
 * network type gets its own key. ensureDefaults fills empty string fields with a placeholder.
 */
package com.meituan.banma.monitor.traffic.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class HttpTrafficInfo implements TrafficInfoOps<HttpTrafficInfo> {

    /**
     * Placeholder that ensureDefaults writes into any null or empty string field.
     */
    private static final String DEFAULT_KEY = "__unknown__";

    /**
     * Only set and printed here: the constructors, add and getSumSize never touch it.
     */
    public HashMap<String, List<String>> headers;

    public String domain;
    public String path;
    public long reqHeaderSize;
    public long reqBodySize;
    public int reqCount;
    public long respHeaderSize;
    public long respBodySize;
    public int respCount;
    public String url;
    public boolean isWifi;

    public String requestId;
    public String method;
    public int statusCode;
    public String urlWithQuery;
    public long timestamp;
    /**
     * Leaves every size and count at zero; only the timestamp is set.
     */
    public HttpTrafficInfo() {
        this.timestamp = System.currentTimeMillis();
    }

    public HttpTrafficInfo(String domain, String path,
                           long reqHeaderSize, long reqBodySize, int reqCount,
                           long respHeaderSize, long respBodySize, int respCount) {
        this.domain = domain;
        this.path = path;
        this.reqHeaderSize = reqHeaderSize;
        this.reqBodySize = reqBodySize;
        this.reqCount = reqCount;
        this.respHeaderSize = respHeaderSize;
        this.respBodySize = respBodySize;
        this.respCount = respCount;
        // url is always domain + path here, so it is the value that add compares and that getId
        // builds on.
        this.url = domain + path;
        this.timestamp = System.currentTimeMillis();
    }

    // Records a single request (isRequest) or response with the given header and body sizes
    public HttpTrafficInfo(String domain, String path, long headerSize, long bodySize, boolean isRequest) {
        this.domain = domain;
        this.path = path;
        if (isRequest) {
            this.reqHeaderSize = headerSize;
            this.reqBodySize = bodySize;
            // The counter starts at zero, so after this line reqCount is 1 and respCount stays 0.
            reqCount++;
        } else {
            this.respHeaderSize = headerSize;
            this.respBodySize = bodySize;
            respCount++;
        }
        this.url = domain + path;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "HttpTrafficInfo{" +
                "headers=" + headers +
                ", domain='" + domain + '\'' +
                ", path='" + path + '\'' +
                ", reqHeaderSize=" + reqHeaderSize +
                ", reqBodySize=" + reqBodySize +
                ", reqCount=" + reqCount +
                ", respHeaderSize=" + respHeaderSize +
                ", respBodySize=" + respBodySize +
                ", respCount=" + respCount +
                ", url='" + url + '\'' +
                ", isWifi=" + isWifi +
                ", requestId='" + requestId + '\'' +
                ", method='" + method + '\'' +
                ", statusCode=" + statusCode +
                ", urlWithQuery='" + urlWithQuery + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }


    @Override
    public String getId() {
        // For example url "a.com/x" on Wi-Fi gives "a.com/x:true", and the same URL off Wi-Fi gets
        // a separate key.
        return this.url + ":" + this.isWifi;
    }

    @Override
    public long getSumSize() {
        // Totals both directions, headers and bodies; counts play no part.
        return reqHeaderSize+ reqBodySize + respHeaderSize + respBodySize;
    }

    @Override
    public void add(HttpTrafficInfo info) {
        // Only url is checked; TextUtils.equals also treats two null urls as equal, and isWifi is
        // not compared.
        if (!TextUtils.equals(this.url, info.url)) {
            throw new IllegalArgumentException("add with different url. a="+this.url+",b="+info.url);
        }
        // Only the six size and count fields are summed; headers, method, status code, request id
        // and timestamp keep this record's values.
        reqHeaderSize += info.reqHeaderSize;
        reqBodySize += info.reqBodySize;
        reqCount += info.reqCount;
        respHeaderSize += info.respHeaderSize;
        respBodySize += info.respBodySize;
        respCount += info.respCount;
    }

    /**
     * Changes the given object in place and returns that same object, or null for null input.
     */
    public static HttpTrafficInfo ensureDefaults(HttpTrafficInfo model) {
        if (model == null) return null;
        if (TextUtils.isEmpty(model.domain)) {
            model.domain = DEFAULT_KEY;
        }
        if (TextUtils.isEmpty(model.path)) {
            model.path = DEFAULT_KEY;
        }
        if (TextUtils.isEmpty(model.method)) {
            model.method = DEFAULT_KEY;
        }
        if (TextUtils.isEmpty(model.url)) {
            model.url = DEFAULT_KEY;
        }
        if (TextUtils.isEmpty(model.urlWithQuery)) {
            model.urlWithQuery = DEFAULT_KEY;
        }
        if (TextUtils.isEmpty(model.requestId)) {
            model.requestId = DEFAULT_KEY;
        }
        return model;
    }
}
