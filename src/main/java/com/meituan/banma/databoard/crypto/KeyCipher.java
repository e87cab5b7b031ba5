package com.meituan.banma.databoard.crypto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyCipher {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Keys are not encrypted, only prefixed to keep them apart from plain entries.
    public static String withCryptoPrefix(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 78194)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 78194);
        }
        // e.g. "token" becomes "after_crypto_token". Changing the prefix leaves earlier entries
        // unreadable.
        return "after_crypto_" + key;
    }
}
