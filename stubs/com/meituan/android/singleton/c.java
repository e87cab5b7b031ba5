// Stand-in for the singleton SDK's fingerprint singleton (com.meituan.android.singleton.c): the fingerprint
// manager of the application (null before the application context is set).
package com.meituan.android.singleton;

import android.content.Context;

public class c {
    private static com.meituan.android.common.fingerprint.a manager;

    public static synchronized com.meituan.android.common.fingerprint.a a() {
        Context context = ContextSingleton.getInstance();
        if (manager == null && context != null) {
            manager = new com.meituan.android.common.fingerprint.a(context);
        }
        return manager;
    }
}
