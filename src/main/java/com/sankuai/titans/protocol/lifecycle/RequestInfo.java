/*
 * Carries a request's headers, key set and URL to LifecycleFilter.accept. The header map is held
 * by reference, not copied, so writes made through setReferer also show up in the caller's map.
 */
package com.sankuai.titans.protocol.lifecycle;

import java.util.Map;
import java.util.Set;

public final class RequestInfo {
    public Map<String, String> headers;
    public String url;
    public Set<String> keys;

    public RequestInfo(Map<String, String> headers, Set<String> keys) {
        this.headers = headers;
        this.keys = keys;
    }

    /**
     * The URL is not set by the constructor and stays null until this is called.
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Replaces any existing Referer entry; the map must be non-null and mutable, or put throws.
     */
    public void setReferer(final String ref) {
        headers.put("Referer", ref);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Set<String> getKeys() {
        return keys;
    }
}
