/*
 * Encrypts and decrypts strings and files with AES in CBC mode, using a key derived by PBKDF2 from
 * a password string. encryptString turns text into Base64 of a blob built by encryptBytes, and
 * decryptString reverses it through decryptBytes, which reads the salt and IV back from the front
 * of that blob. Both byte paths get their key from keyFor, which keeps the last derived key,
 * password and salt in static fields shared by all callers. The file methods read and write whole
 * files as text around the two string methods.
 */
package com.meituan.banma.matrix.model.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * When set and PatchProxy.isSupport accepts the call, each method below that starts with this
     * check returns what PatchProxy.accessDispatch gives instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last key derived by keyFor; it is reused only when the same password and the same salt bytes
     * are asked for again.
     */
    public static byte[] aesKey;
    private static String aesKeySource;
    private static byte[] aesKeySalt;

    /**
     * Null or empty text is returned unchanged, and any failure is logged and gives null. Text
     * bytes use the platform default charset, and flag 0 is Base64.DEFAULT, which wraps long
     * output with line breaks.
     */
    public static String encryptString(String key, String plainText) {
        Object[] args = {key, plainText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 4148865)) {
            return (String) PatchProxy.accessDispatch(args, (Object) null, redirect, 4148865);
        }
        try {
            if (TextUtils.isEmpty(plainText)) {
                return plainText;
            }
            return Base64.encodeToString(encryptBytes(key, plainText.getBytes()), 0);
        } catch (Exception e) {
            Logger2.error(e.toString());
            return null;
        }
    }

    private static byte[] encryptBytes(String key, byte[] data) throws Exception {
        Object[] args = {key, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 7174937)) {
            return (byte[]) PatchProxy.accessDispatch(args, (Object) null, redirect, 7174937);
        }
        // A fresh 16-byte salt on each call means a new key is derived each time; decryptBytes
        // relies on exactly these 16 bytes coming first.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyFor(key, salt), "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is one AES block long, which is 16 bytes.
        byte[] iv = new byte[instance.getBlockSize()];
        new SecureRandom().nextBytes(iv);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, secretKeySpec, new IvParameterSpec(iv));
        // The random salt and IV are written in front of the ciphertext; decryptBytes reads them
        // from there.
        byte[] encrypted = instance.doFinal(data);
        // The layout is salt in bytes 0 to 15, IV in bytes 16 to 31, and ciphertext from byte 32.
        // For example, 5 input bytes pad to one 16-byte block, which gives 48 bytes in all.
        byte[] result = Arrays.copyOf(salt, salt.length + iv.length + encrypted.length);
        System.arraycopy(iv, 0, result, salt.length, iv.length);
        System.arraycopy(encrypted, 0, result, salt.length + iv.length, encrypted.length);
        return result;
    }

    // PBKDF2 derivation of a 256-bit AES key from the password and salt
    private static byte[] deriveKey(char[] password, byte[] salt) throws Exception {
        Object[] args = {password, salt};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 2360380)) {
            return (byte[]) PatchProxy.accessDispatch(args, (Object) null, redirect, 2360380);
        }
        // The 10000 HMAC-SHA1 iterations yield 256 bits, so a 32-byte key is used raw for AES.
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password, salt, 10000, 256)).getEncoded();
    }

    /**
     * Synchronized so that the three cache fields change together. The key is derived again unless
     * both the password and the salt match the previous call. A null password throws
     * NullPointerException, which the string methods turn into null.
     */
    private static synchronized byte[] keyFor(String key, byte[] salt) throws Exception {
        if (aesKey == null || !key.equals(aesKeySource) || !Arrays.equals(salt, aesKeySalt)) {
            aesKey = deriveKey(key.toCharArray(), salt);
            aesKeySource = key;
            aesKeySalt = salt;
        }
        return aesKey;
    }

    public static String decryptString(String key, String cipherText) {
        Object[] args = {key, cipherText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 15946696)) {
            return (String) PatchProxy.accessDispatch(args, (Object) null, redirect, 15946696);
        }
        try {
            if (TextUtils.isEmpty(cipherText)) {
                return cipherText;
            }
            // Decoding uses the platform default charset. A wrong password, which usually shows up
            // as bad padding, or a blob shorter than 32 bytes throws here, and the error is logged
            // with null returned.
            return new String(decryptBytes(key, Base64.decode(cipherText, 0)));
        } catch (Exception e) {
            Logger2.error(e.toString());
            return null;
        }
    }

    private static byte[] decryptBytes(String key, byte[] data) throws Exception {
        Object[] args = {key, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 10603774)) {
            return (byte[]) PatchProxy.accessDispatch(args, (Object) null, redirect, 10603774);
        }
        // The first 16 bytes are taken as the salt that encryptBytes wrote.
        byte[] salt = Arrays.copyOf(data, 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyFor(key, salt), "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        int ivLength = instance.getBlockSize();
        // Mode 2 is Cipher.DECRYPT_MODE, and the IV is read in place from bytes 16 to 31.
        instance.init(2, secretKeySpec, new IvParameterSpec(data, salt.length, ivLength));
        // Only the bytes after the salt and IV are decrypted; for example, a 48-byte blob leaves
        // 16 bytes of ciphertext.
        return instance.doFinal(data, salt.length + ivLength, data.length - salt.length - ivLength);
    }

    public static void encryptFile(String key, String sourcePath, String targetPath) throws Exception {
        Object[] args = {key, sourcePath, targetPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 15816603)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 15816603);
            return;
        }
        // The whole source is read as text and its Base64 ciphertext is written to targetPath.
        // targetPath may equal sourcePath, which is how ZipUtils calls it, because the read
        // finishes before the write.
        FileUtils.writeFile(targetPath, encryptString(key, FileUtils.readFile(sourcePath)), false);
    }

    /**
     * A null file gives null; otherwise the file's whole text goes through decryptString, with the
     * same null result on failure.
     */
    public static String decryptFile(String key, File file) {
        Object[] args = {key, file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 470548)) {
            return (String) PatchProxy.accessDispatch(args, (Object) null, redirect, 470548);
        }
        if (file != null) {
            return decryptString(key, FileUtils.readFile(file));
        }
        return null;
    }
}
