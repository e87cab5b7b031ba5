/*
 * Wraps Gson for writing and reading JSON so that callers get null, an empty string or a default
 * value instead of an exception. Two Gson instances and one JsonParser are created lazily on first
 * use and kept in static fields. getGson serves writing and ordinary reading, getCustomGson reads
 * with CustomObjectTypeAdapter registered for Map, List and Number targets, and the parse helpers
 * return JsonElement trees. Failures in the Gson-backed methods are logged through Logger2 with
 * their stack trace, while parseJsonNullable and its two typed wrappers fail silently.
 */
package com.meituan.banma.matrix.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.utils.DummyBundleTypeAdapterFactory;
import com.meituan.banma.base.common.utils.StringJsonDeserializer;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Json Utils
 */
public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on the first getGson call and null before it, so callers should go through the getter
     * rather than read the field.
     */
    public static Gson gson;
    /**
     * Built on the first getCustomGson call; building it also forces gson to exist, because each
     * custom adapter is handed getGson().
     */
    public static Gson customGson;
    /**
     * Shared parser used by parseJson and fromJsonArray; parseJsonNullable makes its own instead.
     */
    public static JsonParser parser;

    public static Gson getGson() {
        // When PatchProxy.isSupport reports a patch for this call, accessDispatch supplies the
        // result and the body below is skipped. Every method in this class begins with the same
        // guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2088224)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2088224);
        }
        if (gson == null) {
            // setExclusionStrategies applies in both directions, so a field marked
            // @Expose(serialize = false) is neither written nor filled when reading. Fields
            // without any @Expose annotation are kept.
            gson = new GsonBuilder()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            Expose expose = f.getAnnotation(Expose.class);
                            return expose != null && !expose.serialize();
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            // No whole class is excluded; only the per-field rule above filters
                            // anything.
                            return false;
                        }
                    })
                    .serializeSpecialFloatingPointValues() // 允许非标准的浮点数
                    .registerTypeAdapter(String.class, new StringJsonDeserializer())
                    .registerTypeAdapterFactory(new DummyBundleTypeAdapterFactory())
                    .create();
        }
        return gson;
    }

    /**
     * 反序列化用的Gson实例，反序列化时，Number，List，Map类型字段使用CustomObjectTypeAdapter类，
     * 而不是ObjectTypeAdapter类。
     *
     * @return Gson 反序列化实例
     */
    public static Gson getCustomGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5854037)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5854037);
        }
        if (customGson == null) {
            // Uses the same exclusion rule, special-float output and String adapter as getGson. It
            // adds CustomObjectTypeAdapter instances for raw Map, Map<String, Object>, raw List
            // and Number, each constructed around the plain Gson instance.
            customGson = new GsonBuilder()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            Expose expose = f.getAnnotation(Expose.class);
                            return expose != null && !expose.serialize();
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .serializeSpecialFloatingPointValues() // 允许非标准的浮点数
                    .registerTypeAdapter(String.class, new StringJsonDeserializer())
                    .registerTypeAdapter(new TypeToken<Map>() {
                    }.getType(), new CustomObjectTypeAdapter(getGson()))
                    .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                    }.getType(), new CustomObjectTypeAdapter(getGson()))
                    .registerTypeAdapter(new TypeToken<List>() {
                    }.getType(), new CustomObjectTypeAdapter(getGson()))
                    .registerTypeAdapter(new TypeToken<Number>() {
                    }.getType(), new CustomObjectTypeAdapter(getGson()))
                    .registerTypeAdapterFactory(new DummyBundleTypeAdapterFactory())
                    .create();
        }
        return customGson;
    }

    public static JsonParser getParser() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3393038)) {
            return (JsonParser) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3393038);
        }
        if (parser == null) {
            parser = new JsonParser();
        }
        return parser;
    }

    /**
     * Serialises with the plain Gson. Any Throwable is logged and turned into an empty string,
     * including Errors such as a stack overflow on an object graph that refers back to itself.
     */
    public static String toJson2(@NonNull Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, 1746620)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, 1746620);
        }
        try {
            return getGson().toJson(src);
        } catch (Throwable e) {
            Logger2.error("IotJson", "Iot json " + "to json error. " + Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Returns defaultValue for a null src and for an empty result from toJson2, which is what a
     * serialisation failure produces; otherwise it returns the JSON text.
     */
    public static String toJsonOrDefault(@Nullable Object src, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{src, defaultValue}, null, changeQuickRedirect, 14517918)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src, defaultValue}, null, changeQuickRedirect, 14517918);
        }
        if (src == null) {
            return defaultValue;
        }

        String json = toJson2(src);
        return TextUtils.isEmpty(json) ? defaultValue : json;
    }

    /**
     * Parses into a tree with the shared parser. Any failure, including a null argument, is logged
     * and gives null.
     */
    public static JsonElement parseJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 15157310)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 15157310);
        }
        try {
            return getParser().parse(json);
        } catch (Throwable e) {
            Logger2.error("IotJson", "Iot json " + "parse error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Reads into classOfT with the plain Gson. A null result can mean a logged failure or input
     * that Gson itself maps to null, such as the JSON literal null.
     */
    public static <T> T fromJson3(@NonNull String json, @NonNull Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, 8065381)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, 8065381);
        }
        try {
            return getGson().fromJson(json, classOfT);
        } catch (Throwable e) {
            Logger2.error("IotJson", "Iot json " + "from json error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Type-based form of fromJson3 for generic targets such as a TypeToken of List<Foo>, with the
     * same null-on-failure rule.
     */
    public static <T> T fromJsonType(@NonNull String json, @NonNull Type typeOfT) {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT}, null, changeQuickRedirect, 6802590)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, typeOfT}, null, changeQuickRedirect, 6802590);
        }
        try {
            return getGson().fromJson(json, typeOfT);
        } catch (Throwable e) {
            Logger2.error("IotJson", "Iot json " + "from json error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Null or empty json returns null before any parsing. Parsed text that is not an array is
     * logged and also returns null.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, 16644613)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, 16644613);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = getParser().parse(json);
            if (element != null && element.isJsonArray()) {
                List<T> list = new ArrayList<>();
                JsonArray array = element.getAsJsonArray();
                int size = array.size();
                // Each element is converted separately with the plain Gson. For "[{},{}]" the list
                // holds two objects; if any element fails, the catch below discards the partial
                // list and the whole call returns null.
                for (int i = 0; i < size; i++) {
                    JsonElement elementTmp = array.get(i);
                    list.add(getGson().fromJson(elementTmp, classOfT));
                }
                return list;
            } else {
                Logger2.error("IotJson", "json is not a json array");
                return null;
            }
        } catch (Throwable e) {
            Logger2.error("IotJson", "Iot json " + "parse array error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 使用 customGson 反序列化，集合内元素是 Bundle 类型的也能够正确转换
     *
     * @param json    指定的json串
     * @param classOfT 指定的类
     * @param <T>     指定的类
     * @return 指定类型的对象
     */
    public static <T> T fromJsonCustom(@NonNull String json, @NonNull Class<T> classOfT) {
        // Same as fromJson3, but reads through customGson so that Map, List and Number values pass
        // through CustomObjectTypeAdapter.
        if (PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, 6826644)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, 6826644);
        }
        try {
            return getCustomGson().fromJson(json, classOfT);
        } catch (Throwable e) {
            Logger2.error("IotJson", "Iot json " + "from json error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 使用 customGson 反序列化，集合内元素是 Bundle 类型的也能够正确转换
     *
     * @param json   指定的json串
     * @param typeOfT 指定的类
     * @param <T>    指定的类
     * @return 指定类型的对象
     */
    public static <T> T fromJsonCustomType(@NonNull String json, @NonNull Type typeOfT) {
        // Type-based counterpart of fromJsonCustom; failures are logged and give null.
        if (PatchProxy.isSupport(new Object[]{json, typeOfT}, null, changeQuickRedirect, 13845753)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, typeOfT}, null, changeQuickRedirect, 13845753);
        }
        try {
            return getCustomGson().fromJson(json, typeOfT);
        } catch (Throwable e) {
            Logger2.error("IotJson", "Iot json " + "from json error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    @Nullable
    public static JsonElement parseJsonNullable(@NonNull String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 11872664)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 11872664);
        }
        // Null or empty text gives null without parsing. A fresh JsonParser is made on each call.
        // Only Exceptions are swallowed here, without logging, so an Error still propagates.
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JsonParser().parse(json);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static JsonObject parseObject(@NonNull String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 2388297)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 2388297);
        }
        // Returns the element only when it is a JSON object: "{\"a\":1}" gives an object, while
        // "[1]", "5" or unparsable text give null.
        JsonElement element = parseJsonNullable(json);
        if (element == null || !element.isJsonObject()) {
            return null;
        } else {
            return element.getAsJsonObject();
        }
    }

    public static JsonArray parseArray(@NonNull String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 1777560)) {
            return (JsonArray) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 1777560);
        }
        // Mirror of parseObject for arrays: "[1,2]" gives a two-element array, and anything else
        // gives null.
        JsonElement element = parseJsonNullable(json);
        if (element == null || !element.isJsonArray()) {
            return null;
        } else {
            return element.getAsJsonArray();
        }
    }
}
