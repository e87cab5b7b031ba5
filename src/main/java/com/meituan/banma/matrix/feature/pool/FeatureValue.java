/*
 * Pairs a feature's name with its value and the value's runtime class, and compares two such pairs
 * by content. The constructor removes a time-like field from values that are JSON-object strings,
 * choosing the field by name, so two recordings that differ only in that field compare equal.
 * equals requires the same runtime class. It then uses the value's own equals for non-arrays, and
 * an element-wise comparison for arrays chosen by the array's type name.
 */
package com.meituan.banma.matrix.feature.pool;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.util.Arrays;

public class FeatureValue {

    public String name;

    public Object value;

    public Class type;

    /**
     * The value must be non-null, since its class is read directly.
     */
    public FeatureValue(String name, Object value) {
        this.name = name;
        // type is assigned before stripping because stripTimeField reads it. Stripping keeps a
        // String a String, so type still matches the stored value.
        this.type = value.getClass();
        this.value = stripTimeField(value);
    }

    private Object stripTimeField(Object value) {
        // 移除时间字段
        String key = this.name.replaceAll("[_][0-9]+", "");
        // Mall names drop get_time, judge names drop eTime, and all other names drop time. Only a
        // top-level key is removed, and the JSON is re-serialized, so its formatting may differ
        // from the input. Strings that are not JSON objects or lack the field are returned as
        // given.
        switch (key) {
            case "_leave_mall":
            case "_arrive_mall":
                if (this.type.equals(String.class)) {
                    JsonElement jsonElement = JsonUtils.parseJson((String) value);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject != null && jsonObject.has("get_time")) {
                            jsonObject.remove("get_time");
                            return jsonObject.toString();
                        }
                    }
                }
                break;
            case "_har_judge":
            case "_iod_judge":
                if (this.type.equals(String.class)) {
                    JsonElement jsonElement = JsonUtils.parseJson((String) value);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject != null && jsonObject.has("eTime")) {
                            jsonObject.remove("eTime");
                            return jsonObject.toString();
                        }
                    }
                }
                break;
            default:
                if (this.type.equals(String.class)) {
                    JsonElement jsonElement = JsonUtils.parseJson((String) value);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject != null && jsonObject.has("time")) {
                            jsonObject.remove("time");
                            return jsonObject.toString();
                        }
                    }
                }
                break;
        }
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a FeatureValue, including null, is unequal.
        if (obj instanceof FeatureValue) {
            FeatureValue other = (FeatureValue) obj;
            // Values of different runtime classes never compare equal, even Integer[] against
            // int[] holding the same numbers.
            if (this.type.equals(other.type)) {
                if (!this.type.isArray()) {
                    return this.value.equals(other.value);
                }
                // The name is built from the component type, so int[] gives "int[]" and int[][],
                // whose component is int[], gives "int[][]". Example: two distinct int[]{1, 2}
                // instances match through Arrays.equals.
                String simpleName = this.type.getComponentType().getSimpleName();
                String arrayType = simpleName + "[]";
                if (!TextUtils.isEmpty(arrayType)) {
                    switch (arrayType) {
                        case "String[]":
                            return Arrays.equals((String[]) this.value, (String[]) other.value);
                        case "int[]":
                            return Arrays.equals((int[]) this.value, (int[]) other.value);
                        case "Integer[]":
                            return Arrays.equals((Integer[]) this.value, (Integer[]) other.value);
                        case "long[]":
                            return Arrays.equals((long[]) this.value, (long[]) other.value);
                        case "Long[]":
                            return Arrays.equals((Long[]) this.value, (Long[]) other.value);
                        case "float[]":
                            return Arrays.equals((float[]) this.value, (float[]) other.value);
                        case "Float[]":
                            return Arrays.equals((Float[]) this.value, (Float[]) other.value);
                        case "Object[]":
                            return Arrays.equals((Object[]) this.value, (Object[]) other.value);
                        case "Integer[][]":
                            return FeatureUtils.arrayEquals2D((Integer[][]) this.value, (Integer[][]) other.value);
                        case "int[][]":
                            // primitive 2D arrays cannot be cast to their boxed form
                            return Arrays.deepEquals((Object[]) this.value, (Object[]) other.value);
                        case "Long[][]":
                            return FeatureUtils.arrayEquals2D((Long[][]) this.value, (Long[][]) other.value);
                        case "long[][]":
                            // long[][] and float[][] are Object[] at runtime, so deepEquals
                            // compares each inner primitive array by content.
                            return Arrays.deepEquals((Object[]) this.value, (Object[]) other.value);
                        case "float[][]":
                            return Arrays.deepEquals((Object[]) this.value, (Object[]) other.value);
                        case "Float[][]":
                            return FeatureUtils.arrayEquals2D((Float[][]) this.value, (Float[][]) other.value);
                        case "String[][]":
                            return FeatureUtils.arrayEquals2D((String[][]) this.value, (String[][]) other.value);
                        case "Object[][]":
                            return FeatureUtils.arrayEquals2D((Object[][]) this.value, (Object[][]) other.value);
                        // Other array types, such as double[] or boolean[], are wrapped in a
                        // one-element Object[] so that deepEquals compares their contents.
                        default:
                            return Arrays.deepEquals(new Object[]{this.value}, new Object[]{other.value});
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // content-based hash so that equal array values hash alike
        return Arrays.deepHashCode(new Object[]{name, value, type});
    }
}
