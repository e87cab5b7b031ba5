// Stand-in for the MRN SDK's ConfigStore (com.meituan.android.mrn.config): the config keys the SDK's config
// classes register, each with its type, default and the Horn config that carries it. A key's value is read
// from that Horn config's cached JSON (the Horn stand-in's local cache), else its default.
package com.meituan.android.mrn.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigStore {

    public static final ConfigStore instance = new ConfigStore();

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public static void registerConfig(String key, Type type, Object defaultValue, String hornKey, String desc) {
        instance.entries.put(key, new Entry(type, defaultValue, hornKey));
    }

    /** The options (Horn governance) are not used here. */
    public static void registerConfig(String key, Type type, Object defaultValue, String hornKey, String desc, ConfigOptions options) {
        registerConfig(key, type, defaultValue, hornKey, desc);
    }

    /** The same registration under the name that other config classes call. */
    public static void save(String key, Type type, Object defaultValue, String hornKey, String desc) {
        registerConfig(key, type, defaultValue, hornKey, desc);
    }

    /** The same registration under the name that the Horn config beans call. */
    public static void register(String key, Type type, Object defaultValue, String hornKey, String desc) {
        registerConfig(key, type, defaultValue, hornKey, desc);
    }

    public static void register(String key, Type type, Object defaultValue, String hornKey, String desc, ConfigOptions options) {
        registerConfig(key, type, defaultValue, hornKey, desc, options);
    }

    /** The value typed as the caller takes it (the type registered for the key). */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) getConfigValue(key);
    }

    public Object getConfig(String key) {
        return getConfigValue(key);
    }

    public Object getConfigValue(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        String json = Horn.accessCache(entry.hornKey);
        if (json != null) {
            try {
                JsonObject config = JsonParser.parseString(json).getAsJsonObject();
                JsonElement value = config.get(key);
                if (value != null && !value.isJsonNull()) {
                    return gson.fromJson(value, entry.type);
                }
            } catch (RuntimeException e) {
                // a config that isn't a JSON object, or a value of another type: the default stands
            }
        }
        return entry.defaultValue;
    }

    private static final class Entry {
        final Type type;
        final Object defaultValue;
        final String hornKey;

        Entry(Type type, Object defaultValue, String hornKey) {
            this.type = type;
            this.defaultValue = defaultValue;
            this.hornKey = hornKey;
        }
    }
}
