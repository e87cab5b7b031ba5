// Stand-in for the passport (sign-in) SDK's plugin registry as its login pages read it. The app
// registers no operator plugin or operator info here (so the pages keep their default texts and a
// carrier token is exchanged by no service), and the default config shows no guide animation, so
// no image is downloaded.
package com.meituan.passport.plugins;

public class PassportPlugins {
    private static final PassportPlugins INSTANCE = new PassportPlugins();
    private final ConfigPlugin configPlugin = new ConfigPlugin();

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
