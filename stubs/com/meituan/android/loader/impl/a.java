// Stand-in for the dynamic-loader SDK's entry (com.meituan.android.loader.impl.a): it keeps the
// settings; with no loader server here, b() only records that loading may begin.
package com.meituan.android.loader.impl;

import android.content.Context;

public class a {
    public static boolean debug;
    public static Context context;
    public static i provider;
    public static boolean started;

    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    public static void a(Context appContext, i appProvider) {
        context = appContext;
        provider = appProvider;
    }

    /** Starts loading. */
    public static void b() {
        started = true;
    }
}
