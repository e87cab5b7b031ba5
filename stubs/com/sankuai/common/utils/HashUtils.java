// Stand-in for the com.sankuai.common.utils utility SDK, written from the app's calls.
package com.sankuai.common.utils;

import java.security.MessageDigest;

public class HashUtils {

    /** Lower-case hex MD5 of the bytes, or null when none are given. */
    public static String md5Hex(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
