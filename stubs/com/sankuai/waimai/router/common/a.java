// Stand-in for WMRouter's root handler (com.sankuai.waimai.router.common.a): the table of
// scheme://host/path -> page class name, and the global completion listener.
package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.e;

import java.util.HashMap;
import java.util.Map;

public class a {
    private final Context context;
    private final Map<String, String> pages = new HashMap<>();
    private e globalListener;

    public a(Context context) {
        this.context = context;
    }

    /** global completion listener */
    public void a(e listener) {
        globalListener = listener;
    }

    public e a() {
        return globalListener;
    }

    /** the table that pages are registered on */
    public a b() {
        return this;
    }

    /** registers a page class name under scheme://host/path */
    public void a(String scheme, String host, String path, String page, boolean exported) {
        pages.put(key(scheme, host, path), page);
    }

    public String a(String scheme, String host, String path) {
        return pages.get(key(scheme, host, path));
    }

    private static String key(String scheme, String host, String path) {
        String relativePath = path == null ? "" : path;
        while (relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }
        return scheme + "://" + host + "/" + relativePath;
    }
}
