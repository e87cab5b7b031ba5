/*
 * Holds the databoard feature flags, read as ints from a preference store named "databoard". init
 * has to run before isCipsDataLostMonitorEnabled, which reads the store that init fetches on every
 * call; the backup flag is read once during init and cached.
 */
package com.meituan.banma.databoard;

import android.content.Context;

import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataBoardConfig {
    /**
     * Starts true and is overwritten by init with the stored flag.
     */
    public static boolean backUpEnabled = true;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init assigns it.
     */
    public static PreferenceStore sharedPreferences;

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12430777)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12430777);
            return;
        }
        sharedPreferences = SharePreferencesProvider.getPreferences(context, "databoard");
        // Must follow the assignment above, because isBackUpStorageEnabled reads through
        // sharedPreferences.
        backUpEnabled = isBackUpStorageEnabled();
    }

    private static PreferenceStore getPreferences() {
        return sharedPreferences;
    }

    public static boolean isCipsDataLostMonitorEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 735235)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 735235)).booleanValue();
        }
        // Enabled only when the stored int is exactly 1; with no stored value the default 0 keeps
        // it off.
        return getPreferences().getInt("is_cips_data_lost_monitor_enable", 0) == 1;
    }

    private static boolean isBackUpStorageEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7281265)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7281265)).booleanValue();
        }
        // The default 1 means an absent value counts as enabled; any other stored int, such as 0
        // or 2, disables it.
        return getPreferences().getInt("is_back_up_storage_enable", 1) == 1;
    }

    /**
     * Returns the value cached by init, so a later change to the stored int is not seen until init
     * runs again.
     */
    public static boolean isBackUpEnabled() {
        return backUpEnabled;
    }
}
