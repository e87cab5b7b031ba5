/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and computes an MD5
 * digest of a file. To encrypt, the text is UTF-8 encoded, run through performCipherOperation with
 * a key and IV both built from the key string's bytes, then Base64-encoded; decryption reverses
 * these steps. Each method first asks PatchProxy.isSupport and, if it agrees, returns the result
 * of PatchProxy.accessDispatch instead of running its own body. The string methods swallow
 * failures and return an empty string, while getMD5 returns null.
 */
package com.meituan.android.common.statistics.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESHelper {
    /**
     * Key string used by the one-argument overloads. DESKeySpec reads only its first 8 bytes, and
     * a shorter key makes every cipher call fail.
     */
    public static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    public static final String ALGORITHM = "DES/CBC/PKCS5Padding";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 16580691)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 16580691);
        } else if (TextUtils.isEmpty(message)) {
            return "";
        } else {
            return encrypt(message, DES_KEY);
        }
    }

    public static String decrypt(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 9046131)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 9046131);
        } else if (TextUtils.isEmpty(message)) {
            return "";
        } else {
            return decrypt(message, DES_KEY);
        }
    }

    public static String encrypt(String message, String key) {
        if (PatchProxy.isSupport(new Object[]{message, key}, null, changeQuickRedirect, 12113865)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message, key}, null, changeQuickRedirect, 12113865);
        }
        try {
            // Base64.DEFAULT wraps output lines at 76 characters and adds a trailing newline. If
            // encryptByte returns null, encoding it throws and the catch turns that into an empty
            // string.
            return Base64.encodeToString(encryptByte(message.getBytes("UTF8"), key), Base64.DEFAULT);
        } catch (Throwable e) {
            return "";
        }
    }

    private static byte[] encryptByte(byte[] bytes, String key) {
        if (PatchProxy.isSupport(new Object[]{bytes, key}, null, changeQuickRedirect, 10633272)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bytes, key}, null, changeQuickRedirect, 10633272);
        }
        return performCipherOperation(bytes, key, Cipher.ENCRYPT_MODE);
    }

    public static String decrypt(String message, String key) {
        if (PatchProxy.isSupport(new Object[]{message, key}, null, changeQuickRedirect, 4723682)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message, key}, null, changeQuickRedirect, 4723682);
        }
        try {
            // The result bytes are decoded with the platform default charset. A wrong key or
            // corrupted input makes decryptByte return null, and the String constructor then
            // throws, so the caller gets an empty string.
            return new String(decryptByte(Base64.decode(message.getBytes("UTF8"), Base64.DEFAULT), key));
        } catch (Throwable e) {
            return "";
        }
    }

    private static byte[] decryptByte(byte[] bytes, String key) {
        if (PatchProxy.isSupport(new Object[]{bytes, key}, null, changeQuickRedirect, 12507413)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bytes, key}, null, changeQuickRedirect, 12507413);
        }
        return performCipherOperation(bytes, key, Cipher.DECRYPT_MODE);
    }

    private static byte[] performCipherOperation(byte[] content, String key, int opmode) {
        if (PatchProxy.isSupport(new Object[]{content, key, Integer.valueOf(opmode)}, null, changeQuickRedirect, 4258174)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{content, key, Integer.valueOf(opmode)}, null, changeQuickRedirect, 4258174);
        }
        // Either element of the pair may be null if key setup failed.
        Pair<Key, DESKeySpec> pair = generateKeyDESKeySpecPair(key);
        Key secretKey = pair.first;
        DESKeySpec desKeySpec = pair.second;
        try {
            // A null desKeySpec fails inside this try, so a bad key gives a logged error and a
            // null result rather than an uncaught exception.
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // The key bytes double as the IV.
            IvParameterSpec iv = new IvParameterSpec(desKeySpec.getKey());
            cipher.init(opmode, secretKey, iv);
            // Processes the whole input in one call. When decrypting, padding checks reject data
            // made with a different key.
            return cipher.doFinal(content);
        } catch (Throwable e) {
            LogUtil.logE(e);
            return null;
        }
    }

    @NonNull
    private static Pair<Key, DESKeySpec> generateKeyDESKeySpecPair(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 3421678)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 3421678);
        }
        DESKeySpec desKeySpec = null;
        Key secretKey = null;
        try {
            // getBytes uses the default charset. DESKeySpec takes bytes 0 to 7, so a 12-byte key
            // behaves the same as its first 8 bytes.
            desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            secretKey = keyFactory.generateSecret(desKeySpec);
        } catch (Throwable e) {
            LogUtil.logE(e);
        }
        // The pair itself is never null, which is what @NonNull promises, but after a failure it
        // holds nulls.
        return new Pair<>(secretKey, desKeySpec);
    }

    @Nullable
    public static String getMD5(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, 9854944)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, 9854944);
        }
        // Try-with-resources closes the stream on both success and failure.
        try (FileInputStream input = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A fixed 8 KB buffer keeps memory use constant whatever the file size.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return LXAppUtils.byteArrToUpperHexStr(digest.digest());
        } catch (Exception e) {
            LogUtil.logE(e);
            // Returned for a missing or unreadable file, or when MD5 is unavailable.
            return null;
        }
    }
}
