// Stand-in for KNB's url helper (com.sankuai.meituan.android.knb.util.o): a page url without its
// query and fragment.
package com.sankuai.meituan.android.knb.util;

public class o {
    public static String a(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) end = q;
        if (h >= 0 && h < end) end = h;
        return url.substring(0, end);
    }
}
