// Stand-in for the Lx statistics SDK: page keys of screen objects.
package com.meituan.android.common.statistics.utils;

public class AppUtil {
    /** One key per object: its class name and identity hash; null gives "". */
    public static String generatePageInfoKey(Object page) {
        return page == null ? "" : page.getClass().getName() + "@" + System.identityHashCode(page);
    }
}
