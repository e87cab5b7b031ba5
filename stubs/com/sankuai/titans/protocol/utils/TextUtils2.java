// Stand-in for the Titans web container (com.sankuai.titans.protocol.utils.TextUtils2): text helpers; normalize gives "" for null.
package com.sankuai.titans.protocol.utils;

public class TextUtils2 {
    public static String normalize(String text) {
        return text == null ? "" : text;
    }

    /** The URL without its fragment ("" for null): a hash change stays on the same page. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        int hash = url.indexOf('#');
        return hash < 0 ? url : url.substring(0, hash);
    }
}
