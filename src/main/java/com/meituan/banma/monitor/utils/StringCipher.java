/*
 * Encrypts and decrypts strings with ChaCha20 using the shared key and nonce fields and a counter
 * of 0, carrying the ciphertext as Base64 text. Each call builds a fresh cipher, so the keystream
 * always starts at the same block, and decrypt undoes encrypt because XOR with the same keystream
 * is its own inverse.
 */
package com.meituan.banma.monitor.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringCipher {
    // Placeholder 32-byte key
    public static final byte[] key = new byte[32];
    /**
     * An 8-byte nonce selects the cipher's layout in which the counter argument is ignored and
     * counting starts at zero.
     */
    public static final byte[] nonce = new byte[8];
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(String plainText) {
        Object[] objArr = {plainText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16408789)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16408789);
        }
        // null and empty input both give an empty string without reaching the cipher.
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }

        // getBytes here and new String in decrypt both use the platform default charset, so text
        // round-trips only when both sides share that default.
        byte[] inputBytes = plainText.getBytes();
        byte[] outputBytes = new byte[inputBytes.length];

        ChaCha20Cipher cipher = new ChaCha20Cipher(key, nonce, 0);
        cipher.transform(outputBytes, inputBytes, inputBytes.length);

        // decrypt passes the same flag value 10 to Base64.decode, so both directions use one
        // alphabet and one padding setting.
        return Base64.encodeToString(outputBytes, 10);
    }

    public static String decrypt(String encryptedText) {
        Object[] objArr = {encryptedText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13437795)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13437795);
        }
        if (TextUtils.isEmpty(encryptedText)) {
            return "";
        }

        // Base64.decode throws IllegalArgumentException on malformed input, and that exception
        // reaches the caller.
        byte[] inputBytes = Base64.decode(encryptedText, 10);
        byte[] outputBytes = new byte[inputBytes.length];

        ChaCha20Cipher cipher = new ChaCha20Cipher(key, nonce, 0);
        cipher.transform(outputBytes, inputBytes, inputBytes.length);

        return new String(outputBytes);
    }
}
