// Stand-in for the Meituan singleton SDK's ContextSingleton, written from the app's calls: holds
// the process-wide application context.
package com.meituan.android.singleton;

import android.content.Context;

public class ContextSingleton {

    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getInstance() {
        return context;
    }

    public static Context getContext() {
        return context;
    }
}
