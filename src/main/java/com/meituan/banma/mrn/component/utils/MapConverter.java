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
     * readableMap must not be null. Keys of type Null are kept with a null value. Key order is not
     * preserved, because the result is a HashMap.
     */
    public static Map<String, Object> toMap(ReadableMap readableMap) {
        Object[] objArr = {readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1243237)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1243237);
        }
        HashMap hashMap = new HashMap();
        ReadableMapKeySetIterator keySetIterator = readableMap.keySetIterator();
        while (keySetIterator.hasNextKey()) {
            String nextKey = keySetIterator.nextKey();
            ReadableType type = readableMap.getType(nextKey);
            switch (type) {
                case Boolean:
                    hashMap.put(nextKey, Boolean.valueOf(readableMap.getBoolean(nextKey)));
                    break;
                case Number:
                    // Same rule as ArrayConverter: 3.0 is stored as Integer 3 and 2.5 as Double.
                    if (((double) readableMap.getInt(nextKey)) == readableMap.getDouble(nextKey)) {
                        hashMap.put(nextKey, Integer.valueOf(readableMap.getInt(nextKey)));
                        break;
                    } else {
                        hashMap.put(nextKey, Double.valueOf(readableMap.getDouble(nextKey)));
                        break;
                    }
                case String:
                    hashMap.put(nextKey, readableMap.getString(nextKey));
                    break;
                case Map:
                    hashMap.put(nextKey, toMap(readableMap.getMap(nextKey)));
                    break;
                case Null:
                    hashMap.put(nextKey, null);
                    break;
                case Array:
                    hashMap.put(nextKey, ArrayConverter.toObjectArray(readableMap.getArray(nextKey)));
                    // There is no default branch, so a key of any other type is left out of the
                    // result.
                    break;
            }
        }
        return hashMap;
    }

    /**
     * jsonObject must not be null. Keys keep the order Gson iterates them in, and JSON null values
     * become putNull.
     */
    public static WritableMap toWritableMap(JsonObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 934544)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 934544);
        }
        WritableMap createMap = Arguments.createMap();
        for (String str : jsonObject.keySet()) {
            JsonElement jsonElement = jsonObject.get(str);
            if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
                if (jsonPrimitive.isBoolean()) {
                    createMap.putBoolean(str, jsonPrimitive.getAsBoolean());
                } else if (jsonPrimitive.isNumber()) {
                    double asDouble = jsonPrimitive.getAsDouble();
                    // Only whole numbers within int range are stored as int. Larger values and NaN
                    // fail the round-trip and are stored as double.
                    if (asDouble == ((double) ((int) asDouble))) {
                        createMap.putInt(str, (int) asDouble);
                    } else {
                        createMap.putDouble(str, asDouble);
                    }
                } else if (jsonPrimitive.isString()) {
                    createMap.putString(str, jsonPrimitive.getAsString());
                }
            } else if (jsonElement.isJsonNull()) {
                createMap.putNull(str);
            } else if (jsonElement.isJsonObject()) {
                createMap.putMap(str, toWritableMap((JsonObject) jsonElement));
            } else if (jsonElement.isJsonArray()) {
                createMap.putArray(str, ArrayConverter.toWritableArray((JsonArray) jsonElement));
            }
        }
        return createMap;
    }

    /**
     * Never returns null: a null readableMap gives an empty map.
     */
    public static Map<String, String> toStringMap(ReadableMap readableMap) {
        Object[] objArr = {readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4784474)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4784474);
        }
        ArrayMap arrayMap = new ArrayMap();
        if (readableMap == null) {
            return arrayMap;
        }
        Iterator<Map.Entry<String, Object>> entryIterator = readableMap.getEntryIterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            String str = (String) entry.getKey();
            // Whole numbers print without a fraction ("3", not "3.0"), and 2.5 prints as "2.5".
            // Every other value goes through String.valueOf, so null becomes "null" and nested
            // values become their toString text.
            arrayMap.put(entry.getKey(), readableMap.getType(str) == ReadableType.Number ? ((double) readableMap.getInt(str)) == readableMap.getDouble(str) ? String.valueOf(readableMap.getInt(str)) : String.valueOf(readableMap.getDouble(str)) : String.valueOf(entry.getValue()));
        }
        return arrayMap;
    }
}
