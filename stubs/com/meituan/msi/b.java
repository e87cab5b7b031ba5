// Stand-in for the MSI (unified container API) SDK: MSI's start-up with the host's values.
package com.meituan.msi;

import android.app.Application;

import com.meituan.msi.provider.f;

public class b {
    private static Application application;
    private static f provider;

    public static void a(Application app, f values) {
        application = app;
        provider = values;
    }

    public static Application getApplication() {
        return application;
    }

    public static f getProvider() {
        return provider;
    }
}
