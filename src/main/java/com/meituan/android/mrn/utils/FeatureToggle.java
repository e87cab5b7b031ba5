/*
 * Holds one process-wide flag, true by default; volatile makes a write from any thread visible to
 * isEnabled.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class FeatureToggle {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

}
