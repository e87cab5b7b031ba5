/*
 * Converts byte arrays to and from hexadecimal text and computes MD5 digests. Both encoders return
 * an empty string for null or empty input and emit two digits per byte, one in upper case and one
 * in lower case. The decoder reverses that pairing, and md5 returns the 16-byte digest from
 * MessageDigest. Each method first offers its call to PatchProxy with its own id and returns the
 * dispatched result when accepted.
 */
package com.meituan.banma.matrix.iotengine.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ByteUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toHexUpper(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect = ByteUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9351453)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9351453);
        } else if (bytes == null || bytes.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Formatter treats a negative Byte as unsigned for %X, so -1 becomes "FF" and 10
                // becomes "0A".
                sb.append(String.format("%02X", Byte.valueOf(bytes[i])));
            }
            return sb.toString();
        }
    }

    public static String toHexLower(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect = ByteUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14510241)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14510241);
        } else if (bytes == null || bytes.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Same as the upper-case version but with lower-case digits, e.g. -1 gives "ff".
                sb.append(String.format("%02x", Byte.valueOf(bytes[i])));
            }
            return sb.toString();
        }
    }

    public static byte[] hexToBytes(String hex) {
        Object[] objArr = {hex};
        ChangeQuickRedirect changeQuickRedirect = ByteUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14843731)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14843731);
        }
        // A null string throws here, and any non-hex character makes parseInt throw
        // NumberFormatException.
        int length = hex.length();
        // Rounds up so an odd-length string still fits, e.g. "ABC" gives a 2-byte array.
        byte[] bytes = new byte[((length + 1) / 2)];
        for (int i = 0; i < length; i += 2) {
            // Each pair of characters becomes one byte; with odd length the last single character
            // forms its own byte, so "ABC" yields 0xAB (stored as -85) then 0x0C.
            bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, Math.min(2, length - i) + i), 16);
        }
        return bytes;
    }

    public static byte[] md5(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = ByteUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13515604)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13515604);
        }
        // If MD5 is unavailable, this zero-filled 16-byte array is returned instead of a digest.
        byte[] digest = new byte[16];
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
}
