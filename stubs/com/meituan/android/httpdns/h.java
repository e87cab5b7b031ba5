// Stand-in for the HTTP-DNS SDK (com.meituan.android.httpdns), written from the app's calls.
package com.meituan.android.httpdns;

import android.content.Context;

/** The SDK's entry (shrunk name {@code h}): app key and start-up. The stand-in resolves through the system DNS. */
public class h {
    public static void a(String appKey) {
    }

    public static void a(Context context, Object config) {
    }
}
