// Stand-in for KNB's url helper (com.sankuai.meituan.android.knb.util.o): a page url without its
// query and fragment.
package com.sankuai.meituan.android.knb.util;

public class o {
    public static String a(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int queryStart = url.indexOf('?');
        int fragmentStart = url.indexOf('#');
        if (queryStart >= 0) end = queryStart;
        if (fragmentStart >= 0 && fragmentStart < end) end = fragmentStart;
        return url.substring(0, end);
    }
}
