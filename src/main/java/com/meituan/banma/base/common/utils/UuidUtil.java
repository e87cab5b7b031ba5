/*
 * Produces a random identifier by folding a random UUID's two 64-bit halves together with XOR and
 * printing the result in decimal.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

public class UuidUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String generateUuid() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 99258)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 99258);
        }
        UUID uuid = UUID.randomUUID();
        // The XOR is a signed long, so the text may start with '-' and its length varies; for
        // example, halves 5 and 3 give 5 ^ 3 = 6, printed as "6". Only 64 bits survive, not the
        // UUID's full 128.
        return String.valueOf(uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits());
    }
}
