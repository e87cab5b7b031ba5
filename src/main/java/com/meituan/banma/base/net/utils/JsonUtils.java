/*
 * Gson-based parsing helpers that turn every failure into null instead of throwing, so callers
 * only need a null check.
 */
package com.meituan.banma.base.net.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.base.net.gson.GsonManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static <T> T fromJson2(@NonNull String json, @NonNull Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{json, clazz}, null, changeQuickRedirect, 6524601)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, clazz}, null, changeQuickRedirect, 6524601);
        } else {
            // TextUtils.isEmpty also treats null as empty, so a null argument returns null despite
            // the annotation.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return GsonManager.getInstance().getGson().fromJson(json, clazz);
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Nullable
    public static JsonElement parseElement(@NonNull String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 14240160)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 14240160);
        } else {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                // Accepts any JSON value, including arrays and primitives.
                return new JsonParser().parse(json);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static JsonObject parseObject(@NonNull String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 14270500)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 14270500);
        } else {
            JsonElement element = parseElement(json);
            // Returns an object only for a top-level object; "[1,2]" or malformed text gives null.
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
            return null;
        }
    }
}
