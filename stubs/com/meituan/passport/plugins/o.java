// Stand-in for the passport SDK's plugin registry (shrunk name): holds the plugins the app registers.
package com.meituan.passport.plugins;

public class o {
    private static final o INSTANCE = new o();
    private t network;
    private e fingerprint;
    private h location;
    private g image;
    private ValueProviderPlugin valueProvider;
    private com.sankuai.meituan.config.ConfigPlugin config;

    public static o a() {
        return INSTANCE;
    }

    public void a(t plugin) {
        network = plugin;
    }

    public void a(e plugin) {
        fingerprint = plugin;
    }

    public void a(h plugin) {
        location = plugin;
    }

    public void a(g plugin) {
        image = plugin;
    }

    public void a(ValueProviderPlugin plugin) {
        valueProvider = plugin;
    }

    public void a(com.sankuai.meituan.config.ConfigPlugin plugin) {
        config = plugin;
    }
}
