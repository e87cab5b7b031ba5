/*
 * Decrypts Base64-encoded AES ciphertext into a UTF-8 string, with the key taken straight from the
 * bytes of a seed string. Any failure is logged and returned as an empty string rather than
 * thrown.
 */
package com.meituan.banma.base.common.utils;

import android.util.Base64;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The cipher transformation name is stored Base64-encoded and decoded once when the class
     * loads.
     */
    public static final String TRANSFORMATION = new String(Base64.decode("QUVTL0VDQi9QS0NTNVBhZGRpbmc=", 0));

    private static SecretKey buildSecretKey(String password) {
        if (PatchProxy.isSupport(new Object[]{password}, null, changeQuickRedirect, 12970808)) {
            return (SecretKey) PatchProxy.accessDispatch(new Object[]{password}, null, changeQuickRedirect, 12970808);
        }
        // The seed's bytes are the raw key, so they must be a valid AES key length (16, 24 or 32
        // bytes) or cipher.init will fail.
        return new SecretKeySpec(password.getBytes(), "AES");
    }

    public static String decrypt(String encryptedStr, String seed) {
        if (PatchProxy.isSupport(new Object[]{encryptedStr, seed}, null, changeQuickRedirect, 10879974)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encryptedStr, seed}, null, changeQuickRedirect, 10879974);
        }
        try {
            SecretKey key = buildSecretKey(seed);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key);
            return new String(cipher.doFinal(Base64.decode(encryptedStr, 0)), "utf-8");
        } catch (Throwable t) {
            Logger2.error("AESUtils", t.getMessage());
            return "";
        }
    }
}
