// Stand-in for React Native (com.facebook.react.bridge.ReadableMap): a JS object handed to Java.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

/**
 * Lacks React Native's isNull and getDynamic, so callers test getType for Null.
 */
public interface ReadableMap {
    boolean hasKey(String name);


    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    Iterator<Map.Entry<String, Object>> getEntryIterator();

    java.util.HashMap<String, Object> toHashMap();
}
