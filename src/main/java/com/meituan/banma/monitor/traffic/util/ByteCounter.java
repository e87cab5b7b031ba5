/*
 * Sums the encoded byte length of every key and value in a string map, treating a null or empty
 * map as zero bytes.
 */
package com.meituan.banma.monitor.traffic.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ByteCounter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long countBytes(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14666997)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14666997)).longValue();
        } else if (map == null || map.size() == 0) {
            return 0;
        } else {
            long count = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Null keys and null values are skipped and add nothing to the count.
                if (key != null) {
                    // getBytes uses the platform default charset, so a multi-byte character counts
                    // as several bytes; {"a":"é"} totals 1 + 2 = 3 under UTF-8.
                    count += (long) key.getBytes().length;
                }
                if (value != null) {
                    count += (long) value.getBytes().length;
                }
            }
            return count;
        }
    }
}
