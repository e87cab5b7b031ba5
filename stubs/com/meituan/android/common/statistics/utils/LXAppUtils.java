// Stand-in for the Lx statistics SDK (com.meituan.android.common.statistics.utils.LXAppUtils): app helpers
// its pieces call; here the byte-to-hex helper.
package com.meituan.android.common.statistics.utils;

public class LXAppUtils {
    public static String byteArrToUpperHexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
