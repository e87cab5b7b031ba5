/*
 * Stand-in for the JSCore engine SDK (com.dianping.jscore): a value crossing between Java and JS.
 * It holds null, a boolean, a number, a string, JSON (object or array text) or an archived array.
 * A JS object reads as a Map of its fields (the engine hands objects to Java functions as they
 * are, and those take them as Maps); any other value is an empty Map.
 */
package com.dianping.jscore;

import com.dianping.jscore.model.Unarchived;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Value extends AbstractMap<String, Object> {
    private Object value;
    private boolean json;
    private Unarchived unarchived;
    private Map<String, Object> fields;

    public Value() {
        this((Object) null, false);
    }

    public Value(boolean value) {
        this(Boolean.valueOf(value), false);
    }

    public Value(int value) {
        this(Double.valueOf(value), false);
    }

    public Value(double value) {
        this(Double.valueOf(value), false);
    }

    public Value(String value) {
        this(value, false);
    }

    public Value(String value, boolean json) {
        this((Object) value, json);
    }

    public Value(JSONArray value) {
        this(value == null ? null : value.toString(), true);
    }

    public Value(JSONObject value) {
        this(value == null ? null : value.toString(), true);
    }

    /**
     * A result archived by the engine (JSExecutor): "JSCV", 'V' (one value) or 'A' (an array),
     * a tag ('B' bool, 'D' number, 'S' string, 'O' object JSON; arrays 'B', 'D', 'S' typed, 'J'
     * JSON of other elements), then the payload. An empty archive is null.
     */
    public Value(byte[] archived) {
        if (archived == null || archived.length < 6) {
            return;
        }
        byte kind = archived[4];
        byte tag = archived[5];
        if (kind == 'A') {
            unarchived = new Unarchived(archived);
        }
        if (kind == 'A' && tag != 'J') {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(archived, 6, archived.length - 6));
            if (tag == 'B') {
                value = in.readBoolean();
            } else if (tag == 'D') {
                value = in.readDouble();
            } else {
                byte[] text = new byte[in.readInt()];
                in.readFully(text);
                value = new String(text, StandardCharsets.UTF_8);
                json = tag == 'O' || tag == 'J';
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("broken archive", e);
        }
    }

    private Value(Object value, boolean json) {
        this.value = value;
        this.json = json;
    }

    public boolean isNULL() {
        return value == null && unarchived == null;
    }

    public boolean isNumber() {
        return value instanceof Double;
    }

    public double number() {
        return (Double) value;
    }

    public boolean isString() {
        return value instanceof String && !json;
    }

    public String string() {
        return value == null ? null : value.toString();
    }

    public boolean isBool() {
        return value instanceof Boolean;
    }

    public boolean bool() {
        return (Boolean) value;
    }

    public boolean isObject() {
        return json && value instanceof String && ((String) value).trim().startsWith("{");
    }

    public boolean isArray() {
        return unarchived != null || (json && value instanceof String && ((String) value).trim().startsWith("["));
    }

    public Unarchived getUnarchived() {
        return unarchived;
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        if (fields == null) {
            try {
                fields = isObject() ? (Map<String, Object>) toJava(new JSONObject((String) value)) : Collections.emptyMap();
            } catch (JSONException e) {
                fields = Collections.emptyMap();
            }
        }
        return fields.entrySet();
    }

    private static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json == JSONObject.NULL ? null : json;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
