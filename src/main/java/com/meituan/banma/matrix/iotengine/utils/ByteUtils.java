package com.meituan.banma.matrix.iotengine.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex conversion and MD5 helpers.
 */
public class ByteUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toHexUpper(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect = ByteUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9351453)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9351453);
        } else if (bArr == null || bArr.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bArr.length; i++) {
                // A byte formats as two unsigned digits, e.g. -1 becomes "FF" and 10 becomes "0A".
                sb.append(String.format("%02X", Byte.valueOf(bArr[i])));
            }
            return sb.toString();
        }
    }

    public static String toHexLower(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect = ByteUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14510241)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14510241);
        } else if (bArr == null || bArr.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bArr.length; i++) {
                sb.append(String.format("%02x", Byte.valueOf(bArr[i])));
            }
            return sb.toString();
        }
    }

    /**
     * Reads two hex digits per byte; a null string throws.
     */
    public static byte[] hexToBytes(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = ByteUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14843731)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14843731);
        }
        int length = str.length();
        // Odd lengths round up, e.g. "ABC" needs 2 bytes.
        byte[] bArr = new byte[((length + 1) / 2)];
        for (int i = 0; i < length; i += 2) {
            // A trailing single digit becomes its own byte, so "ABC" gives 0xAB, 0x0C.
            bArr[i / 2] = (byte) Integer.parseInt(str.substring(i, Math.min(2, length - i) + i), 16);
        }
        return bArr;
    }

    public static byte[] md5(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect = ByteUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13515604)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13515604);
        }
        // If MD5 is unavailable, this preset 16-byte array is returned unchanged.
        byte[] bArr2 = new byte[16];
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bArr);
            bArr2 = instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bArr2;
    }
}
