package com.meituan.banma.matrix.iotengine.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Turns the Java values a bridge returns (arrays, collections, maps, nested) into org.json
 * values a script engine takes as JSON. The collection and map forms are declared to throw
 * JSONException, as org.json's own constructors are; a value with no JSON form is left out.
 */
public class JsonAdapter {

    public static JSONArray adapt(Object array) {
        JSONArray result = new JSONArray();
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            result.put(wrap(Array.get(array, i)));
        }
        return result;
    }

    public static JSONArray adapt(Collection collection) throws JSONException {
        return adaptCollection(collection);
    }

    public static JSONObject adapt(Map map) throws JSONException {
        return adaptMap(map);
    }

    private static JSONArray adaptCollection(Collection collection) {
        JSONArray result = new JSONArray();
        for (Object item : collection) {
            result.put(wrap(item));
        }
        return result;
    }

    private static JSONObject adaptMap(Map map) {
        JSONObject result = new JSONObject();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            try {
                result.put(String.valueOf(e.getKey()), wrap(e.getValue()));
            } catch (Exception ignored) {
                // a NaN or infinite number has no JSON form and is left out
            }
        }
        return result;
    }

    private static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return adaptMap((Map) value);
        }
        if (value instanceof Collection) {
            return adaptCollection((Collection) value);
        }
        if (value.getClass().isArray()) {
            return adapt(value);
        }
        return JSONObject.wrap(value);
    }
}
