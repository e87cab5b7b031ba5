// Stand-in for the MSI (unified container API) SDK: the host's writer into MsiValueStore.
package com.meituan.msi;

public class e {
    public static void a(String key, String value, int scope) {
        MsiValueStore.put(key, value);
    }
}
