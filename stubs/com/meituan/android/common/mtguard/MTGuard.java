// Stand-in for the MTGuard security SDK (com.meituan.android.common.mtguard), written from the app's calls.
package com.meituan.android.common.mtguard;

import java.security.GeneralSecurityException;

/**
 * The SDK encrypts with the key blob it is given; the stand-in has no cipher for those blobs and
 * hands the (already Base64) data back unchanged.
 */
public class MTGuard {
    public static String encryptAppMode(String data, String key) throws GeneralSecurityException {
        if (data == null) {
            throw new GeneralSecurityException("no data");
        }
        return data;
    }
}
