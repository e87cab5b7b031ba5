/*
 * Decrypts model payloads with AES in CBC mode and PKCS5 padding: decrypt turns the key string
 * into a key through buildKey, applies the caller's IV, and ModelDownloader feeds it the bytes of
 * each downloaded file.
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] decrypt(byte[] encrypted, String key, byte[] iv) throws Exception {
        Object[] objArr = {encrypted, key, iv};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4035342)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4035342);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // The key string's UTF-8 bytes must be 16, 24 or 32 long and the IV 16 bytes, or init
        // throws; a wrong key usually shows up as a padding error thrown by doFinal.
        cipher.init(Cipher.DECRYPT_MODE, buildKey(key), ivParameterSpec);
        return cipher.doFinal(encrypted);
    }

    private static SecretKeySpec buildKey(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11316154)) {
            return (SecretKeySpec) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11316154);
        }
        try {
            return new SecretKeySpec(key.getBytes("utf-8"), "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
