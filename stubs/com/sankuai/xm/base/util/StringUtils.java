// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: string helpers.
package com.sankuai.xm.base.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
