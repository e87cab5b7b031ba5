/*
 * Adapts the platform SharedPreferences to PreferenceStore for one name and mode. Each put opens
 * an editor, sets a single key and commits synchronously, so the value is on disk before the call
 * returns. Each get reads from the SharedPreferences object with the caller's default. Unlike the
 * JSON store, values keep their real types: reading a key through a getter of another type throws
 * ClassCastException instead of converting text.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemPreferences implements PreferenceStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor and used by every get and put. It is left unset when the
     * constructor body is replaced through PatchProxy.
     */
    public SharedPreferences prefs;

    public SystemPreferences(Context context, String name, int mode) {
        Object[] objArr = {context, name, Integer.valueOf(mode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4593199)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4593199);
        } else {
            // mode is handed straight to getSharedPreferences. When SharePreferencesProvider
            // creates this object, mode does not have the MODE_MULTI_PROCESS bit set.
            this.prefs = context.getSharedPreferences(name, mode);
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6558022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6558022);
        } else {
            // commit() writes on the calling thread before returning, and its boolean result is
            // ignored. @SuppressLint silences the lint check that flags commit().
            this.prefs.edit().putString(key, value).commit();
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13278933)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13278933);
        }
        // Returns defaultValue when the key is absent; a key written by putInt or another typed
        // put throws ClassCastException instead.
        return this.prefs.getString(key, defaultValue);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putInt(String key, int value) {
        Object[] objArr = {key, Integer.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9871675)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9871675);
        } else {
            // Stored as a real int, so reading this key with getLong or getString throws rather
            // than converting.
            this.prefs.edit().putInt(key, value).commit();
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public int getInt(String key, int defaultValue) {
        Object[] objArr = {key, Integer.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3951711)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3951711)).intValue();
        }
        return this.prefs.getInt(key, defaultValue);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putLong(String key, long value) {
        Object[] objArr = {key, Long.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5997797)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5997797);
        } else {
            this.prefs.edit().putLong(key, value).commit();
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public long getLong(String key, long defaultValue) {
        Object[] objArr = {key, Long.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3048217)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3048217)).longValue();
        }
        // A key written by putInt is not widened here; it throws ClassCastException, unlike the
        // JSON store, which parses "5" as a long.
        return this.prefs.getLong(key, defaultValue);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putBoolean(String key, boolean value) {
        Object[] objArr = {key, Byte.valueOf(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14060610)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14060610);
        } else {
            this.prefs.edit().putBoolean(key, value).commit();
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public boolean getBoolean(String key, boolean defaultValue) {
        Object[] objArr = {key, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12716882)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12716882)).booleanValue();
        }
        // No text parsing happens here, so a key written as the string "true" by putString throws
        // ClassCastException instead of reading as true.
        return this.prefs.getBoolean(key, defaultValue);
    }
}
