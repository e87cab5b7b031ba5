/*
 * A Gson deserializer that turns any JSON value into a Java String. A primitive gives its plain
 * text form; an object or array gives its serialized JSON text. A null element gives a null
 * result.
 */
package com.meituan.banma.base.common.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class StringJsonDeserializer implements JsonDeserializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String deserializeToString(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, 272682)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, 272682);
        }
        if (json == null) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            // Example: 42 becomes "42", true becomes "true", and a JSON string gives its content
            // without quotes.
            return json.getAsString();
        }
        // Example: the object {"a":1} becomes the string {"a":1}.
        return json.toString();
    }

    /**
     * The interface method hands off to deserializeToString, which can also be called directly and
     * returns a String.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeToString(json, typeOfT, context);
    }
}
