/*
 * Static helpers for filling string maps: one adds an entry only when its value is non-empty, the
 * other computes a HashMap capacity for an expected entry count. Each method first asks PatchProxy
 * whether a patch replaces its body.
 */
package com.meituan.android.common.statistics.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class LXCollectionUtils {
    /**
     * Patch hook passed to every PatchProxy check; while the check fails, the methods run their
     * own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putToMapIfNotEmpty(@NonNull Map<String, ? super String> map, @NonNull String key, @Nullable String value) {
        Object[] args = {map, key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 373149)) {
            PatchProxy.accessDispatch(args, null, redirect, 373149);
        } else if (!TextUtils.isEmpty(value)) {
            // TextUtils.isEmpty is true for both null and "", so either leaves any earlier entry
            // under key untouched.
            map.put(key, value);
        }
    }

    // Capacity that holds the given number of entries under the default 0.75 load factor.
    public static int getHashMapInitialCapacity(int expectedSize) {
        Object[] args = {new Integer(expectedSize)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Example: 12 gives 12 / 0.75 + 1 = 17 after the int cast truncates, and 0 gives 1.
        return PatchProxy.isSupport(args, null, redirect, 5175677) ? ((Integer) PatchProxy.accessDispatch(args, null, redirect, 5175677)).intValue() : (int) (((float) expectedSize) / 0.75f + 1.0f);
    }
}
