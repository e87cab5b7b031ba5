/*
 * Converts a hex string to bytes, two characters per byte, with the high digit first.
 */
package com.meituan.banma.matrix.feature.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HexUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static byte[] hexToBytes(String s) {
        Object[] args = {s};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 405328)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 405328);
        }
        // Empty input returns null and a null string throws. An odd trailing character is ignored
        // because the loop runs length/2 times.
        if (s.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[s.length() / 2];
        int i = 0;
        while (i < s.length() / 2) {
            int begin = i * 2;
            int end = begin + 1;
            // For example, "1f" gives 1*16+15 = 31, and "ff" gives 255, which the byte cast stores
            // as -1. A character that is not a hex digit throws NumberFormatException.
            int value = Integer
                    .parseInt(s.substring(begin, end), 16) * 16
                    + Integer.parseInt(s.substring(end, begin + 2), 16);
            bytes[i] = (byte) value;
            i++;
        }
        return bytes;
    }
}
