// Stand-in for the Horn remote-config SDK, written from the app's calls. There is no config
// server here: a key's answer is its locally cached value (none at first), given through the
// callback on register and returned by accessCache.
package com.meituan.android.common.horn;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Horn {

    private static final Map<String, String> cache = new ConcurrentHashMap<>();
    /** Nothing to set up without a config server. */
    public static void init(Context ctx, e hornSettings) {
    }

    /** Debug mode only changes which server is asked; there is none here. */
    public static void debug(Context ctx, String key, boolean debug) {
    }

    public static String accessCache(String key) {
        return key == null ? null : cache.get(key);
    }

    public static void accessCache(String key, HornCallback callback) {
        answer(key, callback);
    }

    public static void register(String key, HornCallback callback) {
        answer(key, callback);
    }

    public static void register(String key, HornCallback callback, Map<String, ?> params) {
        answer(key, callback);
    }

    private static void answer(String key, HornCallback callback) {
        if (callback == null) {
            return;
        }
        String value = accessCache(key);
        callback.onChanged(value != null, value);
    }
}
