// Stand-in for the Meituan CIPS storage SDK, written from the app's calls.
// Change listener of a channel (name as the app calls it).
package com.meituan.android.cipstorage;

public interface aq {
    void onStorageChanged(String channel, z mode, String key);

    void onAllRemoved(String channel, z mode);
}
