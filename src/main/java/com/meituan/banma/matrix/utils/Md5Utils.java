/*
 * Computes MD5-based values: a hash string of a Java string via HashUtils, and a two-byte
 * fingerprint taken from a raw MD5 digest.
 */
package com.meituan.banma.matrix.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.HashUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String md5Hex(String raw) {
        if (PatchProxy.isSupport(new Object[]{raw}, null, changeQuickRedirect, 14711951)) {
            return (String) PatchProxy.accessDispatch(new Object[]{raw}, null, changeQuickRedirect, 14711951);
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android. A null raw throws
        // here.
        return HashUtils.md5Hex(raw.getBytes());
    }

    /**
     * 取MD5摘要的首字节和末字节
     */
    public static byte[] md5TwoBytes(byte[] raw) {
        if (PatchProxy.isSupport(new Object[]{raw}, null, changeQuickRedirect, 5176602)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{raw}, null, changeQuickRedirect, 5176602);
        }
        byte[] altBytes = new byte[2];
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(raw);
            // An MD5 digest is 16 bytes, so the second output byte comes from index 15.
            byte[] digestBytes = md.digest();
            altBytes[0] = digestBytes[0];
            altBytes[1] = digestBytes[digestBytes.length - 1];
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return altBytes;
    }
}
