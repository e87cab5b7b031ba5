/*
 * Stand-in for the JSCore engine SDK (com.dianping.jscore): a value crossing between Java and JS.
 * It holds null, a boolean, a number, a string, JSON (object or array text) or an archived array.
 */
package com.dianping.jscore;

import com.dianping.jscore.model.Unarchived;

import org.json.JSONArray;
import org.json.JSONObject;

public class Value {
    private final Object value;
    private final boolean json;
    private Unarchived unarchived;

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

    /** An archived result of the engine; an empty archive is null. */
    public Value(byte[] archived) {
        this((Object) null, false);
        if (archived != null && archived.length > 0) {
            this.unarchived = new Unarchived(archived);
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
}
