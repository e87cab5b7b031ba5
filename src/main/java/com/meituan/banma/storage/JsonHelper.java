/*
 * Lazily builds one Gson with DummyBundleTypeAdapterFactory registered and shares it, using
 * double-checked locking on a volatile field.
 */
package com.meituan.banma.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 存储模块共用的 Gson，Bundle 字段不参与序列化
 */
public class JsonHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile Gson gson;

    public static Gson getGson() {
        // A redirect from PatchProxy returns its own Gson instead of the shared one.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13520101)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13520101);
        }
        if (gson == null) {
            synchronized (JsonHelper.class) {
                if (gson == null) {
                    // Built once. Gson is thread-safe, so every caller can reuse this instance.
                    gson = new GsonBuilder().registerTypeAdapterFactory(new DummyBundleTypeAdapterFactory()).create();
                }
            }
        }
        return gson;
    }
}
