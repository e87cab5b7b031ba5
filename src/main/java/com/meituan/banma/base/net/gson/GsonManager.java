/*
 * Builds one shared Gson lazily through the holder-class idiom, so it is created on the first
 * getInstance call. That Gson routes every String field through StringTypeAdapter.
 */
package com.meituan.banma.base.net.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonManager {
    public Gson gson;

    private GsonManager() {
        initGson();
    }

    private static class InstanceHolder {
        public static GsonManager INSTANCE = new GsonManager();
    }

    public static GsonManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void initGson() {
        gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringTypeAdapter())
                .create();
    }

    public Gson getGson() {
        return gson;
    }
}
