// Stand-in for the passport (sign-in) SDK's plugin registry: it holds the plugins the app registers
// (network, fingerprint, location, image, value provider, config; `a()` and `a(plugin)`, the names the
// app's set-up calls), and its login pages read it. The app registers no operator plugin or operator info here (so the pages keep their default texts and a
// carrier token is exchanged by no service), and the default config shows no guide animation, so
// no image is downloaded.
package com.meituan.passport.plugins;

public class PassportPlugins {
    private static final PassportPlugins INSTANCE = new PassportPlugins();
    private final ConfigPlugin configPlugin = new ConfigPlugin();
    private t network;
    private e fingerprint;
    private h location;
    private g image;
    private ValueProviderPlugin valueProvider;
    private com.sankuai.meituan.config.ConfigPlugin config;

    public interface OperatorPlugin {
        String getOperatorType();
    }

    public interface OperatorInfo {
        String getName();

        String getType();
    }

    public static class ConfigPlugin {
        public boolean isGuideGifEnabled() {
            return false;
        }
    }

    public static PassportPlugins getInstance() {
        return INSTANCE;
    }

    public static PassportPlugins a() {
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

    public OperatorPlugin getOperatorPlugin() {
        return null;
    }

    public OperatorInfo getOperatorInfo() {
        return null;
    }

    public ConfigPlugin getConfigPlugin() {
        return configPlugin;
    }

    public ImageDownloadPlugin getImageDownloadPlugin() {
        return null;
    }
}
