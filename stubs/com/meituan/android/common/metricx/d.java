// Stand-in for the Metricx SDK's environment holder (com.meituan.android.common.metricx.d): it keeps
// the app's provider of token, key, ids and uuid.
package com.meituan.android.common.metricx;

public class d {
    private static final d instance = new d();
    public a provider;

    public static d b() {
        return instance;
    }

    public void a(a appProvider) {
        provider = appProvider;
    }

    public abstract static class a {
        /** App key. */
        public abstract String a();

        /** App id. */
        public abstract long b();

        /** Reporting token. */
        public abstract String c();

        /** App id as text. */
        public abstract String f();

        /** App code. */
        public abstract String g();

        /** Device uuid. */
        public abstract String j();
    }
}
