// Stand-in for the Meituan CIPS storage SDK, written from the app's calls.
package com.meituan.android.cipstorage;

/** Where a channel's files go; the app asks only for the default place (the app's files folder). */
public class StorageConfig {

    public static final StorageConfig DEFAULT = new StorageConfig();

    private StorageConfig() {
    }
}
