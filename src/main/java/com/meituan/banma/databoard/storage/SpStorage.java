/*
 * Implements Storage on top of PreferenceHelper, with the same typed key-value contract as the
 * CIPS backend. init creates a PreferenceHelper into board, and every method except getAll
 * forwards to it, so init or initChannel must come first. put selects the typed writer from the
 * runtime class of the value. getAll is the one method that never reaches the store. Each method
 * first offers its call to PatchProxy, as in the CIPS backend.
 */
package com.meituan.banma.databoard.storage;

import android.content.Context;

import com.meituan.banma.databoard.sp.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Map;

public class SpStorage implements Storage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initChannel creates it, so every call except getAll fails with a
     * NullPointerException before init.
     */
    public PreferenceHelper board;

    @Override
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4912381)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4912381);
            return;
        }
        // Passes the same default name that CipsStorage.init uses.
        initChannel(context, "banma");
    }

    public void initChannel(Context context, String channelName) {
        if (PatchProxy.isSupport(new Object[]{context, channelName}, this, changeQuickRedirect, 14043590)) {
            PatchProxy.accessDispatch(new Object[]{context, channelName}, this, changeQuickRedirect, 14043590);
            return;
        }
        // Each call builds a new PreferenceHelper from the context and replaces any earlier one.
        board = new PreferenceHelper(context);
    }

    @Override
    public void put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 12271668)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 12271668);
            return;
        }
        // Uses the same type ladder as the CIPS backend. put("k", true) boxes to Boolean and
        // reaches putBoolean. A null value, or an unsupported type such as Short, writes nothing
        // and raises no error. No write result is read here.
        if (value instanceof String) {
            board.putString(key, String.valueOf(value));
        } else if (value instanceof Integer) {
            board.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            board.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            board.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            board.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            board.putDouble(key, (Double) value);
        }
    }

    @Override
    public boolean contains(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 6071313)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 6071313);
        }
        return board.contains(key);
    }

    @Override
    public String getString(String key, String default_value) {
        if (PatchProxy.isSupport(new Object[]{key, default_value}, this, changeQuickRedirect, 4895417)) {
            return (java.lang.String) PatchProxy.accessDispatch(new Object[]{key, default_value}, this, changeQuickRedirect, 4895417);
        }
        return board.getString(key, default_value);
    }

    @Override
    public int getInt(String key, int default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(default_value)}, this, changeQuickRedirect, 9157897)) {
            return (int) PatchProxy.accessDispatch(new Object[]{key, new Integer(default_value)}, this, changeQuickRedirect, 9157897);
        }
        return board.getInt(key, default_value);
    }

    @Override
    public boolean getBoolean(String key, boolean default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(default_value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3036482)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(default_value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3036482);
        }
        return board.getBoolean(key, default_value);
    }

    @Override
    public long getLong(String key, long default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(default_value)}, this, changeQuickRedirect, 8902347)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, new Long(default_value)}, this, changeQuickRedirect, 8902347);
        }
        return board.getLong(key, default_value);
    }

    @Override
    public float getFloat(String key, float default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(default_value)}, this, changeQuickRedirect, 2069340)) {
            return (float) PatchProxy.accessDispatch(new Object[]{key, new Float(default_value)}, this, changeQuickRedirect, 2069340);
        }
        return board.getFloat(key, default_value);
    }

    @Override
    public double getDouble(String key, double default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Double(default_value)}, this, changeQuickRedirect, 8503158)) {
            return (double) PatchProxy.accessDispatch(new Object[]{key, new Double(default_value)}, this, changeQuickRedirect, 8503158);
        }
        return board.getDouble(key, default_value);
    }

    @Override
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 13224143)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 13224143);
            return;
        }
        board.remove(key);
    }

    @Override
    public Map<String, ?> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11706924)) {
            return (java.util.Map<String, ?>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11706924);
        }
        // Callers get an empty, unmodifiable map whatever has been stored, so code that enumerates
        // keys sees none from this backend, and adding to the returned map throws.
        return Collections.emptyMap();
    }
}
