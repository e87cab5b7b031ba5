/*
 * Declares the key-value contract that CipsStorage and SpStorage implement: init before use, a put
 * taking any boxed value, a presence check, typed getters that take a caller default, remove, and
 * a full-map read.
 */
package com.meituan.banma.databoard.storage;

import android.content.Context;

import java.util.Map;

public interface Storage {
    void init(Context context);

    void put(String key, Object value);

    boolean contains(String key);

    String getString(String key, String default_value);

    int getInt(String key, int default_value);

    boolean getBoolean(String key, boolean default_value);

    long getLong(String key, long default_value);

    float getFloat(String key, float default_value);

    double getDouble(String key, double default_value);

    void remove(String key);

    Map<String, ?> getAll();
}
