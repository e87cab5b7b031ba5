// Stand-in for the Kitefly (log SDK) utils class `a` (shrunk name): a(Context) gives the app's
// package name, the path segment the file-upload URL is built with.
package com.meituan.android.common.kitefly.utils;

import android.content.Context;

public class a {
    public static String a(Context context) {
        return context.getPackageName();
    }
}
