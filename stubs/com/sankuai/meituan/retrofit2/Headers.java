// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An ordered, changeable list of headers. */
public final class Headers {
    private final List<Header> headers;

    Headers(List<Header> headers) {
        this.headers = headers;
    }

    public static Headers of(Map<String, String> map) {
        List<Header> list = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                list.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        return new Headers(list);
    }

    /** The backing list; adding to it adds a header. */
    public List<Header> get() {
        return headers;
    }

    /** The last value under this name (case-insensitive), or null. */
    public String get(String name) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            Header header = headers.get(i);
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    /** What the request and response builders share: their header list, added to and taken from by name. */
    public abstract static class ListBuilder<B extends ListBuilder<B>> {
        protected List<Header> headers = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public B addHeader(String name, String value) {
            headers.add(new Header(name, value));
            return (B) this;
        }

        /** Takes every header under this name (case-insensitive) out. */
        @SuppressWarnings("unchecked")
        public B removeHeader(String name) {
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (headers.get(i).getName().equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return (B) this;
        }
    }
}
