// Stand-in for the MSI (unified container API) SDK: the storage that mini-program pages read, kept in
// the process's MSI key-value store.
package com.meituan.msi;

public class MsiStorage {

    /** Stores value under key for the pages; mode is the SDK's storage kind, passed by callers as 1. */
    public static void setStorage(String key, String value, int mode) {
        MsiValueStore.put(key, value);
    }
}
