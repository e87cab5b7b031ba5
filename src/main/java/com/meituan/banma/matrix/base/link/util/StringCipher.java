/*
 * Converts a string to URL-safe, unwrapped Base64 of its StreamCipher output, and back, using the
 * shared KEY and NONCE. Each call builds a new cipher starting at counter 0, so decode regenerates
 * the key stream that encode used and the XOR cancels out.
 */
package com.meituan.banma.matrix.base.link.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringCipher {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 32-byte key placeholder; supply the real key
    public static final byte[] KEY = new byte[32];
    /**
     * Its 8-byte length selects the cipher's 8-byte-nonce layout, in which the counter 0 passed
     * below is not used.
     */
    public static final byte[] NONCE = new byte[8];

    public static String encode(String content){
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{content},null,changeQuickRedirect,9308626)){
            return (String)PatchProxy.accessDispatch(new Object[]{content},null,changeQuickRedirect,9308626);
        }
        // Null and empty input both return the empty string, never null.
        if(TextUtils.isEmpty(content)){
            return "";
        }
        // getBytes here and new String in decode both use the platform default charset, so a round
        // trip needs the same default on both sides.
        byte[] source = content.getBytes();
        byte[] handled = new byte[source.length];
        StreamCipher cipher = new StreamCipher(KEY, NONCE, 0);
        cipher.process(handled, source, source.length);
        return Base64.encodeToString(handled, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String content){
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{content},null,changeQuickRedirect,9138223)){
            return (String)PatchProxy.accessDispatch(new Object[]{content},null,changeQuickRedirect,9138223);
        }
        if(TextUtils.isEmpty(content)){
            return "";
        }

        // Must use the same flags as encode; 3 cipher bytes appear as 4 Base64 characters.
        byte[] source = Base64.decode(content, Base64.URL_SAFE | Base64.NO_WRAP);

        byte[] handled = new byte[source.length];
        StreamCipher cipher = new StreamCipher(KEY, NONCE, 0);
        cipher.process(handled, source, source.length);
        return new String(handled);
    }
}
