// Stand-in for the Pike long-connection SDK (com.dianping.sdk.pike), written from the app's calls.
package com.dianping.sdk.pike;

import android.content.Context;

/** The SDK's entry (shrunk name {@code h}). The stand-in opens no connection. */
public class h {

    /** Hands the SDK its token when it connects. */
    public interface a {
        String a();
    }

    public static void a(Context context, String appKey, a tokenProvider) {
    }
}
