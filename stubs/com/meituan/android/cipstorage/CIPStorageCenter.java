// Stand-in for the Meituan CIPS storage SDK, written from the app's calls. A channel is a key-value store kept in the
// SharedPreferences file "cips_<channel>"; a channel's files live under <files>/cips/<channel>/.
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CIPStorageCenter {

    private static final Map<String, CIPStorageCenter> instances = new HashMap<>();
    private static volatile j environment;

    private final String channel;
    private final SharedPreferences sp;
    private final Map<aq, SharedPreferences.OnSharedPreferenceChangeListener> listeners = new HashMap<>();

    private CIPStorageCenter(Context context, String channel) {
        this.channel = channel;
        this.sp = context.getSharedPreferences("cips_" + channel, Context.MODE_PRIVATE);
    }

    public static CIPStorageCenter instance(Context context, String channel) {
        synchronized (instances) {
            CIPStorageCenter center = instances.get(channel);
            if (center == null) {
                Context app = context.getApplicationContext();
                center = new CIPStorageCenter(app != null ? app : context, channel);
                instances.put(channel, center);
            }
            return center;
        }
    }

    /** mode is the SDK's process mode; one store per channel serves every mode here. */
    public static CIPStorageCenter instance(Context context, String channel, int mode) {
        return instance(context, channel);
    }

    public static void setCIPSEnvironment(j env) {
        environment = env;
    }

    public static void initWithEnvironment(Context context, j env) {
        if (env != null) {
            environment = env;
        }
    }

    /** The channel's file (or folder) named name, in the app's files folder; not created here. */
    public static File requestFilePath(Context context, String channel, String name, StorageConfig config) {
        return new File(new File(new File(context.getFilesDir(), "cips"), channel), name);
    }

    public static File requestFilePath(Context context, String channel, String name) {
        return requestFilePath(context, channel, name, StorageConfig.DEFAULT);
    }

    public boolean setString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return read(key, defaultValue, String.class);
    }

    public boolean setInteger(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public int getInteger(String key, int defaultValue) {
        return read(key, defaultValue, Integer.class);
    }

    public boolean setLong(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return read(key, defaultValue, Long.class);
    }

    public boolean setBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return read(key, defaultValue, Boolean.class);
    }

    public boolean setFloat(String key, float value) {
        return sp.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key, float defaultValue) {
        return read(key, defaultValue, Float.class);
    }

    /** Kept as the double's raw long bits. */
    public boolean setDouble(String key, double value) {
        return sp.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public double getDouble(String key, double defaultValue) {
        Long bits = read(key, null, Long.class);
        return bits != null ? Double.longBitsToDouble(bits) : defaultValue;
    }

    /** The value stored under key when it has the type asked for, else defaultValue. */
    private <T> T read(String key, T defaultValue, Class<T> type) {
        Object value = sp.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public boolean isExist(String key) {
        return sp.contains(key);
    }

    public boolean remove(String key) {
        return sp.edit().remove(key).commit();
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /** Empties the channel. */
    public boolean removeStorageObject() {
        boolean done = sp.edit().clear().commit();
        synchronized (listeners) {
            for (aq listener : listeners.keySet()) {
                listener.onAllRemoved(channel, null);
            }
        }
        return done;
    }

    /** Empties the channel's store in its default place. */
    public boolean clearByDefaultConfig() {
        return removeStorageObject();
    }

    /** The listener hears of each changed key; its z argument (the SDK's storage mode) is null here. */
    public void registerCIPStorageChangeListener(final aq listener) {
        if (listener == null) {
            return;
        }
        SharedPreferences.OnSharedPreferenceChangeListener spListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if (key != null) {
                    listener.onStorageChanged(channel, null, key);
                }
            }
        };
        synchronized (listeners) {
            if (listeners.containsKey(listener)) {
                return;
            }
            listeners.put(listener, spListener);
        }
        sp.registerOnSharedPreferenceChangeListener(spListener);
    }
}
