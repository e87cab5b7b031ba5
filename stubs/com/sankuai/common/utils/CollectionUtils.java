// Stand-in for the com.sankuai.common.utils utility SDK, written from the app's calls.
package com.sankuai.common.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
