// Stand-in for the MSI (unified container API) SDK: key-value pairs shared between the host and
// its pages (kept in memory for the process).
package com.meituan.msi;

import java.util.concurrent.ConcurrentHashMap;

public class MsiValueStore {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static String get(String key) {
        return key == null ? null : values.get(key);
    }

    /** A null value removes the key. */
    public static void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
