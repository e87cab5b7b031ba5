/*
 * Wraps one shared Gson instance, built when the class loads with a custom String deserializer and
 * a type adapter factory. The three conversion methods catch every exception, report it through
 * ExceptionReporter and throw what reportError returns, so callers handle only WrappedException.
 * isJson catches its errors and returns false instead.
 */
package com.meituan.banma.base.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.banma.base.common.utils.exception.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

/**
 * Gson helpers of the base library. A failed conversion is reported through ExceptionReporter and
 * thrown as a WrappedException; an empty or null string reads as null.
 */
public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gson instances can be shared across threads once built, so this one serves all callers, and
     * the registered adapters apply to every conversion here.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(String.class, new StringJsonDeserializer())
            .registerTypeAdapterFactory(new DummyBundleTypeAdapterFactory())
            .create();

    public static String toJson(Object src) throws WrappedException {
        Object[] objArr = {src};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5137655)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5137655);
        }
        try {
            // Gson writes a null src as the text null.
            return gson.toJson(src);
        } catch (Exception e) {
            throw ExceptionReporter.reportError(new WrappedException(e));
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws WrappedException {
        Object[] objArr = {json, classOfT};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15025114)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15025114);
        }
        try {
            // Gson returns null for a null or empty string, so a null result means there was no
            // content, not an error.
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            throw ExceptionReporter.reportError(new WrappedException(e));
        }
    }

    /**
     * This overload is for generic targets such as List<Foo>, usually built with a Gson TypeToken,
     * which a Class cannot express.
     */
    public static <T> T fromJson(String json, Type typeOfT) throws WrappedException {
        Object[] objArr = {json, typeOfT};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6595088)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6595088);
        }
        try {
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            throw ExceptionReporter.reportError(new WrappedException(e));
        }
    }

    /**
     * True when the text parses as a JSON object or array; plain values and bad text give false.
     */
    public static boolean isJson(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6013580)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6013580)).booleanValue();
        }
        // Text of only whitespace passes this check and is left to the parser.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            // A top-level string, number, boolean or null parses but is neither an object nor an
            // array, so "42" gives false and "[1]" gives true.
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
