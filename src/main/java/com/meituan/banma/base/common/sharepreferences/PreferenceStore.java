/*
 * Typed key-value contract implemented by the JSON file store and the SharedPreferences wrapper;
 * each getter takes the value to return when a key is absent.
 */
package com.meituan.banma.base.common.sharepreferences;

public interface PreferenceStore {
    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);
}
