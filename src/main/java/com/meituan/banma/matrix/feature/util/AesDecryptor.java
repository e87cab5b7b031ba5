/*
 * Decrypts a hex-encoded AES ciphertext with a hex-encoded key, using CBC mode with PKCS5 padding
 * and a fixed IV taken from a constant string's bytes, and returns the plaintext as a String.
 */
package com.meituan.banma.matrix.feature.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static String decrypt(String keyValue, String encryptedStr) {
        Object[] args = {keyValue, encryptedStr};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2351894)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2351894);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("!@#$^&8,ew32%)-q".getBytes());
            // The key must decode to 16, 24 or 32 bytes (32, 48 or 64 hex digits). Otherwise init
            // throws, and the catch turns that, like a padding or hex error, into a null result.
            cipher.init(Cipher.DECRYPT_MODE, buildKey(keyValue), iv);
            byte[] encryptedBytes = HexUtils.hexToBytes(encryptedStr);
            byte[] decodeBytes = cipher.doFinal(encryptedBytes);
            // Both the IV bytes and this result use the platform default charset.
            return new String(decodeBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Key buildKey(String keyValue) {
        Object[] args = {keyValue};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5345183)) {
            return (Key) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5345183);
        }
        byte[] rawKeyBytes = HexUtils.hexToBytes(keyValue);
        return new SecretKeySpec(rawKeyBytes, "AES");
    }
}
