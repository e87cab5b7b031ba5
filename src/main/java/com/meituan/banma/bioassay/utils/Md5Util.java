/*
 * Turns a string into a short hash name: the MD5 of its bytes, written in base 36.
 */
package com.meituan.banma.bioassay.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String hashToString(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, 4668250)) {
            return (String) PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, 4668250);
        }

        // getBytes uses the platform default charset (UTF-8 on Android), which decides the bytes
        // hashed for non-ASCII text.
        byte[] digest = md5(string.getBytes());
        // The 16 digest bytes are read as a signed number and abs drops the sign, so the text uses
        // only digits and lowercase letters, with no fixed length.
        return new BigInteger(digest).abs().toString(36);
    }

    private byte[] md5(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 1348198)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 1348198);
        }

        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // hash stays null when MD5 is unavailable.
        return hash;
    }
}
