// Stand-in for the Horn remote-config SDK, written from the app's calls. A key's answer is its
// locally cached value (none at first), given through the callback on register and returned by
// accessCache. register first fetches the key's config from the server that the setting horn.host
// names (a run on this machine points it at a local server; unset, no server is asked).
package com.meituan.android.common.horn;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Horn {

    private static final Map<String, String> cache = new ConcurrentHashMap<>();
    /** Nothing to set up: the server is the one horn.host names. */
    public static void init(Context ctx, e hornSettings) {
    }

    /** Debug mode only changes which server is asked; here horn.host names it. */
    public static void debug(Context ctx, String key, boolean debug) {
    }

    public static String accessCache(String key) {
        return key == null ? null : cache.get(key);
    }

    public static void accessCache(String key, HornCallback callback) {
        answer(key, callback);
    }

    public static void register(String key, HornCallback callback) {
        fetch(key);
        answer(key, callback);
    }

    public static void register(String key, HornCallback callback, Map<String, ?> params) {
        register(key, callback);
    }

    /** GET {horn.host}{key}; a 2xx body becomes the key's cached config, anything else keeps the cache. */
    private static void fetch(String key) {
        String host = System.getProperty("horn.host");
        if (host == null || key == null) {
            return;
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(host + key).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                cache.put(key, response.body().string());
            }
        } catch (IOException e) {
            // No answer: the cached config stays.
        }
    }

    private static void answer(String key, HornCallback callback) {
        if (callback == null) {
            return;
        }
        String value = accessCache(key);
        callback.onChanged(value != null, value);
    }
}
