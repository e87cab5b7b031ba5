/*
 * Integer parsing that never throws for a bad string, falling back to 0 for null or unparseable
 * input.
 */
package com.meituan.banma.router.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SafeParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int parseInt(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, (Object) null, changeQuickRedirect, 8594243)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{value}, (Object) null, changeQuickRedirect, 8594243)).intValue();
        } else if (value == null) {
            return 0;
        } else {
            // Any parse failure, such as "12a" or the out-of-range "3000000000", yields 0, so a
            // parsed "0" cannot be told apart from a failure.
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
