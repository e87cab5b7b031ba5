/*
 * Holds static key and name strings and two PreferenceStore fields, both built with
 * AppContext.getContext() when the class first loads. One comes from
 * SharePreferencesProvider.getPreferences under "testm", the other from getLegacyPreferences under
 * "testp".
 */
package com.meituan.banma.base.common.debug;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.robust.ChangeQuickRedirect;

public class DebugPrefs {
    public static String PKEY = "pKey";
    public static String MKEY = "mKey";
    public static String SP_NAME = "banmabase";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static PreferenceStore testMemPrefs = SharePreferencesProvider.getPreferences(AppContext.getContext(), "testm");
    public static PreferenceStore testPrefs = SharePreferencesProvider.getLegacyPreferences(AppContext.getContext(), "testp");
}
