// Stand-in for the TTE encryption SDK (com.sankuai.meituan.tte), written from the app's calls.
package com.sankuai.meituan.tte;

import android.content.Context;

/** The SDK's warm-up entry (shrunk name {@code y}); the stand-in has nothing to prepare. */
public class y {
    public static void a(Context context) {
    }
}
