/*
 * Converts key/value maps between React Native bridge types, Gson objects and plain Java maps.
 * toMap turns a ReadableMap into a HashMap, toWritableMap turns a JsonObject into a WritableMap,
 * and toStringMap flattens a ReadableMap into string values. The first two recurse into nested
 * maps and use ArrayConverter for nested arrays, which in turn calls back here for maps inside
 * arrays. Each method defers to PatchProxy when a redirect is installed in changeQuickRedirect.
 */
package com.meituan.banma.mrn.component.utils;

import android.support.v4.util.ArrayMap;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries are copied key by key, and the HashMap keeps no key order. A Null entry is stored as
     * a present key with a null value, so containsKey is true for it.
     */
    public static Map<String, Object> toMap(ReadableMap readableMap) {
        Object[] objArr = {readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1243237)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1243237);
        }
        HashMap result = new HashMap();
        ReadableMapKeySetIterator keySetIterator = readableMap.keySetIterator();
        while (keySetIterator.hasNextKey()) {
            String key = keySetIterator.nextKey();
            ReadableType type = readableMap.getType(key);
            // A type matching none of the cases adds no key, because the switch has no default.
            switch (type) {
                case Boolean:
                    result.put(key, Boolean.valueOf(readableMap.getBoolean(key)));
                    break;
                case Number:
                    // This uses the same whole-number test as ArrayConverter: 2.0 is stored as
                    // Integer 2 and 2.25 as Double 2.25.
                    if (((double) readableMap.getInt(key)) == readableMap.getDouble(key)) {
                        result.put(key, Integer.valueOf(readableMap.getInt(key)));
                        break;
                    } else {
                        result.put(key, Double.valueOf(readableMap.getDouble(key)));
                        break;
                    }
                case String:
                    result.put(key, readableMap.getString(key));
                    break;
                case Map:
                    result.put(key, toMap(readableMap.getMap(key)));
                    break;
                case Null:
                    result.put(key, null);
                    break;
                case Array:
                    // Arrays become Object[] values through ArrayConverter.toObjectArray, not
                    // lists.
                    result.put(key, ArrayConverter.toObjectArray(readableMap.getArray(key)));
                    break;
            }
        }
        return result;
    }

    public static WritableMap toWritableMap(JsonObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 934544)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 934544);
        }
        // Keys are visited in the JsonObject keySet order, and each JSON kind maps to the matching
        // WritableMap put call.
        WritableMap result = Arguments.createMap();
        for (String key : jsonObject.keySet()) {
            JsonElement jsonElement = jsonObject.get(key);
            if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
                if (jsonPrimitive.isBoolean()) {
                    result.putBoolean(key, jsonPrimitive.getAsBoolean());
                } else if (jsonPrimitive.isNumber()) {
                    double number = jsonPrimitive.getAsDouble();
                    // The int cast saturates, so 5e9 becomes 2147483647, misses the equality and
                    // is stored with putDouble. 12.0 is stored with putInt as 12.
                    if (number == ((double) ((int) number))) {
                        result.putInt(key, (int) number);
                    } else {
                        result.putDouble(key, number);
                    }
                } else if (jsonPrimitive.isString()) {
                    result.putString(key, jsonPrimitive.getAsString());
                }
            } else if (jsonElement.isJsonNull()) {
                result.putNull(key);
            } else if (jsonElement.isJsonObject()) {
                result.putMap(key, toWritableMap((JsonObject) jsonElement));
            } else if (jsonElement.isJsonArray()) {
                result.putArray(key, ArrayConverter.toWritableArray((JsonArray) jsonElement));
            }
        }
        return result;
    }

    /**
     * Unlike toMap, this method accepts a null map and returns an empty ArrayMap for it.
     */
    public static Map<String, String> toStringMap(ReadableMap readableMap) {
        Object[] objArr = {readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4784474)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4784474);
        }
        ArrayMap result = new ArrayMap();
        if (readableMap == null) {
            return result;
        }
        Iterator<Map.Entry<String, Object>> entryIterator = readableMap.getEntryIterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            String key = (String) entry.getKey();
            // Whole numbers are written without a trailing ".0", so 3.0 gives "3" and 3.5 gives
            // "3.5". Every other type uses String.valueOf on the entry value, so a null value
            // becomes the text "null" and nested values become their own toString text.
            result.put(entry.getKey(), readableMap.getType(key) == ReadableType.Number ? ((double) readableMap.getInt(key)) == readableMap.getDouble(key) ? String.valueOf(readableMap.getInt(key)) : String.valueOf(readableMap.getDouble(key)) : String.valueOf(entry.getValue()));
        }
        return result;
    }
}
