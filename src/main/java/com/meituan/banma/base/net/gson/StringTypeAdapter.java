/*
 * Makes String fields tolerant of non-string JSON. A JSON null becomes "", and booleans become
 * "true" or "false". Arrays and objects become their compact JSON text, and numbers or strings are
 * read as text.
 */
package com.meituan.banma.base.net.gson;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter<String> {
    @Override
    public String read(JsonReader jr) throws IOException {
        if (jr.peek() == JsonToken.NULL) {
            jr.nextNull();
            return "";
        }
        if (jr.peek() == JsonToken.BOOLEAN) {
            return Boolean.toString(jr.nextBoolean());
        }
        if (jr.peek() == JsonToken.BEGIN_ARRAY || jr.peek() == JsonToken.BEGIN_OBJECT) {
            // Reads the whole nested value as a tree so the reader moves past it, then serializes
            // it back to a string.
            JsonElement jsonElement = TypeAdapters.JSON_ELEMENT.read(jr);
            return jsonElement == null ? "" : jsonElement.toString();
        } else {
            String result = jr.nextString();
            // The literal strings null, NULL and nil are treated like JSON null and yield "".
            if (result.equals("null") || result.equals("NULL") || result.equals("nil")) {
                return "";
            }
            return result;
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, String value) throws IOException {
        jsonWriter.value(value);
    }
}
