/*
 * Derives a key from a caller-supplied salt with PBKDF2 using HMAC-SHA1, the fixed password and
 * the fixed iteration count. It returns null for a null salt or on any failure, and a hot-patch
 * redirect, when supported, replaces the whole computation.
 */
package com.sankuai.xm.log.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyDerivation {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String PASSWORD = "sdk";
    private static final int KEY_ITERATIONS = 1000;

    /**
     * The size is a length in bits, so 128 yields a 16-byte array.
     */
    public static byte[] deriveKey(byte[] salt, int keygeneratedkeysize)
    {
        Object[] args = {salt, new Integer(keygeneratedkeysize)};
        ChangeQuickRedirect redirect = KeyDerivation.changeQuickRedirect;
        // Hot-patch hook: a patched implementation takes over when present
        if(PatchProxy.isSupport(args, null, redirect, 10118345))
        {
            return (byte[]) PatchProxy.accessDispatch(args, null, redirect, 10118345);
        }
        // Rejecting a null salt up front avoids building a PBEKeySpec that would throw.
        if(salt ==null)
        {
            return null;
        }
        try{
            byte[] keygenerated=null;
            PBEKeySpec pbeKeySpec=new PBEKeySpec(PASSWORD.toCharArray(),salt,KEY_ITERATIONS,keygeneratedkeysize);
            SecretKeyFactory secretKeyFactory=SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            keygenerated=secretKeyFactory.generateSecret(pbeKeySpec).getEncoded();
            SecretKey secretKey= new SecretKeySpec(keygenerated,"AES");
            keygenerated=secretKey.getEncoded();
            return keygenerated;
        }
        catch(Exception e)
        {
            // Failures such as a non-positive size or an unavailable algorithm are printed and
            // reported as null, not thrown.
            e.printStackTrace();
            return null;
        }
    }
}
