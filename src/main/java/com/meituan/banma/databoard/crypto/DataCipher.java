/*
 * Encrypts and decrypts stored value strings with PriestCipher under one fixed key string used in
 * both directions, so text written by encrypt is read back by decrypt.
 */
package com.meituan.banma.databoard.crypto;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.priest.PriestCipher;

public class DataCipher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, 11291223)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, 11291223);
        }
        // Null or empty input returns "" without reaching the cipher, which is how an absent
        // preference stays empty after decrypt.
        return TextUtils.isEmpty(content) ? "" : PriestCipher.encrypt("CRYPTO_KEY_PLACEHOLDER", content);
    }

    public static String decrypt(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, 11791786)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, 11791786);
        }
        return TextUtils.isEmpty(content) ? "" : PriestCipher.decrypt("CRYPTO_KEY_PLACEHOLDER", content);
    }
}
