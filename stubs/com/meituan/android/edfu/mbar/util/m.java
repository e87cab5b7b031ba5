// Stand-in for the Edfu scan SDK's manager (com.meituan.android.edfu.mbar.util.m): it keeps the config.
package com.meituan.android.edfu.mbar.util;

public class m {
    private static final m instance = new m();
    public i config;

    public static m a() {
        return instance;
    }

    public void a(i config) {
        this.config = config;
    }
}
