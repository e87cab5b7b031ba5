/*
 * A Gson deserializer that turns any JSON element into a String. JSON primitives give their plain
 * text value, and objects, arrays and JSON null give their JSON text. deserialize forwards to
 * parseString, which PatchProxy can take over.
 */
package com.meituan.banma.matrix.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class StringJsonDeserializer implements JsonDeserializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String parseString(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Object[] args = {jsonElement, type, jsonDeserializationContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7009954)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7009954);
        }
        // A Java null element gives null, whereas a JsonNull element is not a primitive and
        // becomes the text "null" below.
        if (jsonElement == null) {
            return null;
        }
        // A string primitive loses its quotes ("abc" becomes abc), the number 5 becomes "5", and
        // the object {"a":1} becomes the text {"a":1}.
        return jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : jsonElement.toString();
    }

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Returns the String from parseString; the Type and context are passed along there.
        return parseString(jsonElement, type, jsonDeserializationContext);
    }
}
