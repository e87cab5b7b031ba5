/*
 * Parses a long after trimming whitespace and returns the caller's default for null, malformed or
 * out-of-range text.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Number parsing that answers a default instead of throwing.
 */
public class ParseUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long parseLong(String text, long defaultValue) {
        Object[] objArr = {text, new Long(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2862104)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2862104)).longValue();
        }
        if (text == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " give 42. An empty string, "4.2" or a value beyond
            // Long.MAX_VALUE throws NumberFormatException and gives the default.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
