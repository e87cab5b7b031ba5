// Stand-in for the Edfu scan SDK's config (com.meituan.android.edfu.mbar.util.i) and its builder.
package com.meituan.android.edfu.mbar.util;

public class i {
    public int appId;

    public static class a {
        private final i config = new i();

        public a a(int appId) {
            config.appId = appId;
            return this;
        }

        public i a() {
            return config;
        }
    }
}
