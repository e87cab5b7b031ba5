// Stand-in for the Meituan CIPS storage SDK, written from the app's calls.
// Typed view of a channel (name and member names as the app calls them). The group argument
// names a section of the channel; one channel holds one section here, so keys are kept as given
// and change listeners see the same keys.
package com.meituan.android.cipstorage;

public class ac {

    private final CIPStorageCenter center;

    private ac(CIPStorageCenter center) {
        this.center = center;
    }

    public static ac a(CIPStorageCenter center) {
        return new ac(center);
    }

    public boolean a(String key, String value, String group) {
        return center.setString(key, value);
    }

    public String b(String key, String defaultValue, String group) {
        return center.getString(key, defaultValue);
    }

    public int b(String key, int defaultValue, String group) {
        return center.getInteger(key, defaultValue);
    }
}
