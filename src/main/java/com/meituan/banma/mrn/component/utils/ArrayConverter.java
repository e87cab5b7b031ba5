/*
 * Converts arrays between React Native bridge types and Java/Gson values, in both directions.
 * toObjectArray walks a ReadableArray into a plain Object[], and toWritableArray walks a Gson
 * JsonArray into a WritableArray. Both recurse into nested arrays themselves and pass nested maps
 * to MapConverter, which calls back here for arrays inside maps. Each method first asks PatchProxy
 * whether a redirect is installed in changeQuickRedirect; if so, it returns the dispatched result
 * and skips its own body.
 */
package com.meituan.banma.mrn.component.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArrayConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Output slots follow input indexes one to one, so an empty array gives an empty Object[]. A
     * slot whose type matches no case stays null, which is the array default.
     */
    public static Object[] toObjectArray(ReadableArray readableArray) {
        Object[] objArr = {readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2753683)) {
            return (Object[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2753683);
        }
        Object[] objArr2 = new Object[readableArray.size()];
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                case Boolean:
                    objArr2[i] = Boolean.valueOf(readableArray.getBoolean(i));
                    break;
                case Number:
                    // Numbers cross the bridge as doubles. A value whose int reading equals its
                    // double reading becomes an Integer, so 4.0 gives Integer 4 and 4.5 gives
                    // Double 4.5.
                    if (((double) readableArray.getInt(i)) == readableArray.getDouble(i)) {
                        objArr2[i] = Integer.valueOf(readableArray.getInt(i));
                        break;
                    } else {
                        objArr2[i] = Double.valueOf(readableArray.getDouble(i));
                        break;
                    }
                case String:
                    objArr2[i] = readableArray.getString(i);
                    break;
                case Map:
                    objArr2[i] = MapConverter.toMap(readableArray.getMap(i));
                    break;
                case Null:
                    objArr2[i] = null;
                    break;
                case Array:
                    // Nested arrays become nested Object[] values, not lists, so callers must
                    // check for Object[] when walking the result.
                    objArr2[i] = toObjectArray(readableArray.getArray(i));
                    break;
                default:
                    break;
            }
        }
        return objArr2;
    }

    public static WritableArray toWritableArray(JsonArray jsonArray) {
        Object[] objArr = {jsonArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14300566)) {
            return (WritableArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14300566);
        }
        WritableArray createArray = Arguments.createArray();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            // Each element is tested in the order primitive, null, object, array, and the matching
            // branch pushes it at the next position of the result.
            JsonElement jsonElement = jsonArray.get(i);
            if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
                if (jsonPrimitive.isBoolean()) {
                    createArray.pushBoolean(jsonPrimitive.getAsBoolean());
                } else if (jsonPrimitive.isNumber()) {
                    double asDouble = jsonPrimitive.getAsDouble();
                    // The int cast saturates in Java, so 3e9 casts to 2147483647, fails the
                    // equality and is pushed as a double. 7.0 passes the test and is pushed as int
                    // 7.
                    if (asDouble == ((double) ((int) asDouble))) {
                        createArray.pushInt((int) asDouble);
                    } else {
                        createArray.pushDouble(asDouble);
                    }
                } else if (jsonPrimitive.isString()) {
                    createArray.pushString(jsonPrimitive.getAsString());
                }
            } else if (jsonElement.isJsonNull()) {
                createArray.pushNull();
            } else if (jsonElement.isJsonObject()) {
                // Objects go through MapConverter.toWritableMap, which calls back here for any
                // arrays it holds, so any depth of mixed maps and arrays converts.
                createArray.pushMap(MapConverter.toWritableMap((JsonObject) jsonElement));
            } else if (jsonElement.isJsonArray()) {
                createArray.pushArray(toWritableArray((JsonArray) jsonElement));
            }
        }
        return createArray;
    }
}
