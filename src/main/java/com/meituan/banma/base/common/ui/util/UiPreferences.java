/*
 * Keeps one shared, lazily created instance that opens the "BaseUIModule" preference store and
 * reads int values from it, using -1 whenever no value can be read. getInstance builds the
 * instance on its first call, and the constructor then calls init, which opens the store only
 * while prefs is still null.
 */
package com.meituan.banma.base.common.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UiPreferences {
    /**
     * Set by the first call to getInstance and reused by every later call.
     */
    public static UiPreferences instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public PreferenceStore prefs;

    public static UiPreferences getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, its result is returned and the lazy
        // creation below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 718072)) {
            return (UiPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 718072);
        }
        if (instance == null) {
            instance = new UiPreferences();
        }
        return instance;
    }

    public UiPreferences() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13681154)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13681154);
        } else {
            init(AppContext.getContext());
        }
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6335528)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6335528);
        } else if (this.prefs == null) {
            this.prefs = SharePreferencesProvider.getPreferences(context, "BaseUIModule");
        }
    }

    /**
     * Returns the stored int, or -1 when the key is null or empty, when no store is open, or when
     * the key has no value (-1 is the default passed to the store); for example, getInt("")
     * returns -1 without reading the store.
     */
    public int getInt(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12534878)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12534878)).intValue();
        }
        // Locking on the class object makes reads from all threads wait for each other.
        synchronized (UiPreferences.class) {
            if (!TextUtils.isEmpty(key)) {
                if (this.prefs != null) {
                    return this.prefs.getInt(key, -1);
                }
            }
            return -1;
        }
    }
}
