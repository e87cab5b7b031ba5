/*
 * A recursive reader: read peeks at the next token, and for arrays and objects it calls itself
 * once per element, so nested JSON becomes nested List and Map values of any depth. write goes the
 * other way and hands each non-null value back to the given Gson, using the value's runtime class.
 */
package com.meituan.banma.matrix.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads untyped JSON (Map, List, Number fields) like Gson's ObjectTypeAdapter, except that a
 * whole number comes back as Integer or Long instead of Double: 3 is 3, 3.5 is 3.5.
 */
public class CustomObjectTypeAdapter extends TypeAdapter<Object> {
    public final Gson gson;

    public CustomObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedHashMap keeps the keys in document order. A repeated name keeps the last
                // value read.
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // For a NUMBER token, nextString returns the literal text, so its form can be
                // checked before a Java type is chosen.
                String number = in.nextString();
                // Traces: "3" parses to long 3, which fits an int, so Integer 3 comes back.
                // "3000000000" comes back as a Long. "1e3" skips this block and gives Double
                // 1000.0. "99999999999999999999" makes parseLong throw, so it falls through to a
                // Double.
                if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0) {
                    try {
                        long value = Long.parseLong(number);
                        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                            return (int) value;
                        }
                        return value;
                    } catch (NumberFormatException ignored) {
                        // not a long: read it as a double below
                    }
                }
                return Double.parseDouble(number);
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // This is reached only for tokens that cannot start a value, such as END_DOCUMENT.
                throw new IllegalStateException("unexpected token " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Passing value.getClass() picks the serializer for the concrete type rather than for
        // Object.
        gson.toJson(value, value.getClass(), out);
    }
}
