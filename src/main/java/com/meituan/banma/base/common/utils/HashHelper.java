/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16 digest bytes as 32 lower-case hex
 * characters; a null value throws NullPointerException.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串摘要：MD5 的十六进制小写形式，用作缓存文件名
 */
public class HashHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String hash(String value) {
        Object[] objArr = {value};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7241839)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7241839);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so %02x prints two digits:
                // byte -1 becomes ff and byte 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always present on Android; fall back to the string hash.
            return String.valueOf(value.hashCode());
        }
    }
}
