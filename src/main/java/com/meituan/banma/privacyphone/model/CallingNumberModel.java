/*
 * Stores one calling number under calling_number in the private SharedPreferences file
 * privacy_phone. Reads return "" when nothing has been saved.
 */
package com.meituan.banma.privacyphone.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.banma.base.common.AppContext;

/**
 * 骑手设置的主叫号码，存在本地 SharedPreferences。
 */
public class CallingNumberModel {
    private static final CallingNumberModel INSTANCE = new CallingNumberModel();
    private static final String PREFS = "privacy_phone";
    private static final String KEY_CALLING_NUMBER = "calling_number";

    public static CallingNumberModel getInstance() {
        return INSTANCE;
    }

    public void saveCallingNumberToLocal(String number) {
        // apply() makes the value visible to getCallingNumber at once and writes to disk later.
        // Saving null removes the key.
        prefs().edit().putString(KEY_CALLING_NUMBER, number).apply();
    }

    public String getCallingNumber() {
        return prefs().getString(KEY_CALLING_NUMBER, "");
    }

    /**
     * The preferences are fetched on each call. Android caches them by name, so both methods see
     * the same object.
     */
    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
