/*
 * Abstracts a key-value store of boolean flags, each read with a fallback default.
 */
package com.meituan.banma.monitor.traffic.sp;

public interface PreferenceStore {
    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean def);
}
