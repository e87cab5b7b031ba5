// Stand-in for the MRN SDK (com.meituan.android.mrn.utils.JsonUtils): reads one value of a JS object as a Java value.
package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.ReadableMap;

public class JsonUtils {
    public static Object getValue(ReadableMap map, String key) {
        if (map == null || !map.hasKey(key)) {
            return null;
        }
        switch (map.getType(key)) {
            case Boolean:
                return map.getBoolean(key);
            case Number:
                double number = map.getDouble(key);
                return number == (int) number ? (Object) (int) number : (Object) number;
            case String:
                return map.getString(key);
            case Map:
                return map.getMap(key).toHashMap();
            case Array:
                return map.getArray(key).toArrayList();
            default:
                return null;
        }
    }
}
