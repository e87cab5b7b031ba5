/*
 * Registers a single switch, should_pre_download_block with default true, under the namespace
 * "mrn_pre_download_config_android" when the static instance is created, and exposes it through
 * isPreDownloadBlockEnabled. Unlike BundleManageConfig, options are passed only when the common
 * optimize-Horn switch is on, and then always with enabled set to false; otherwise the ConfigStore
 * overload without options is used.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigStore;
import com.meituan.android.mrn.config.MrnCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class PreDownloadConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PreDownloadConfig instance = new PreDownloadConfig();

    public PreDownloadConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16479841)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16479841);
            return;
        }
        register("should_pre_download_block", boolean.class, true, "是否开启拦截预下载");
    }

    private void register(String key, Type type, Object defaultValue, String desc) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, 14683132)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, 14683132);
            return;
        }
        // The switch is read once per registration, during construction, so toggling it later does
        // not change how the key was registered.
        if (MrnCommonConfig.getInstance().isOptimizeHornEnabled()) {
            // createConfig builds a fresh options object for each call.
            ConfigStore.register(key, type, defaultValue, "mrn_pre_download_config_android", desc, createConfig());
        } else {
            ConfigStore.register(key, type, defaultValue, "mrn_pre_download_config_android", desc);
        }
    }

    public boolean isPreDownloadBlockEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13726418)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13726418);
        }
        // Key must match the one registered in the constructor; its registered default is true.
        return ConfigStore.instance.get("should_pre_download_block");
    }

    private ConfigOptions createConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3463837)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3463837);
        }
        ConfigOptions options = ConfigOptionsFactory.create();
        options.enabled = false;
        return options;
    }
}
