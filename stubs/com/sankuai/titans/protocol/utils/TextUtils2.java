// Stand-in for the Titans web container (com.sankuai.titans.protocol.utils.TextUtils2): text helpers; normalize gives "" for null.
package com.sankuai.titans.protocol.utils;

public class TextUtils2 {
    public static String normalize(String text) {
        return text == null ? "" : text;
    }
}
