// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: collection helpers.
package com.sankuai.xm.base.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
