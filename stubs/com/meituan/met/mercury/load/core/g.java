// Stand-in for the Mercury resource-loader SDK's entry (com.meituan.met.mercury.load.core.g). No
// resource server here: it keeps the app's provider; nothing is fetched.
package com.meituan.met.mercury.load.core;

import android.content.Context;

public class g {
    public static Context context;
    public static l provider;

    public static void a(Context appContext, l appProvider) {
        context = appContext;
        provider = appProvider;
    }
}
