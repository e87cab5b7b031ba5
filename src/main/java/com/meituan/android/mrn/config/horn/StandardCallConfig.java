/*
 * Registers four entries under one FILE_NAME: a boolean check switch that defaults to false, and
 * three string-list whitelists for modules, module bridges and components that each default to
 * null. The static instance triggers the registration when the class loads. The getters read
 * values back from ConfigStore.instance through the same key constants and cast them. All four
 * registrations share one ConfigOptions whose enabled flag is always turned off.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.ConfigStore;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;
import java.util.List;

public class StandardCallConfig {
    public static StandardCallConfig instance = new StandardCallConfig();
    private static final String FILE_NAME = "mrn_common_standard_report_config_android";

    public static final String KEY_STANDARD_COMPONENT_WHITELIST = "standardComponentWhitelist";
    public static final String KEY_STANDARD_MODULE_WHITELIST = "standardModuleWhitelist";
    public static final String KEY_STANDARD_MODULE_BRIDGE_WHITELIST = "standardModuleBridgeWhitelist";
    public static final String KEY_CHECK_ENABLED = "shouldCheckStandardCall";

    /**
     * One options object is built here and passed to every registration, so changing it affects
     * all four keys at once.
     */
    public StandardCallConfig() {
        ConfigOptions options = buildConfig();

        registerConfig(KEY_CHECK_ENABLED,
                boolean.class,
                false,
                "标准化检查总开关",
                options);
        // Each list type comes from an anonymous TypeToken subclass, so the full generic type
        // List<String>, not the raw List, is handed to ConfigStore.
        registerConfig(KEY_STANDARD_MODULE_WHITELIST,
                new TypeToken<List<String>>() {
                }.getType(),
                null,
                "标准API module列表",
                options);
        registerConfig(KEY_STANDARD_MODULE_BRIDGE_WHITELIST,
                new TypeToken<List<String>>() {
                }.getType(),
                null,
                "标准API api列表",
                options);
        registerConfig(KEY_STANDARD_COMPONENT_WHITELIST,
                new TypeToken<List<String>>() {
                }.getType(),
                null,
                "标准API 组件列表",
                options);


    }

    private void registerConfig(String key, Type type, Object defaultValue, String description, ConfigOptions options) {
        ConfigStore.registerConfig(key,
                type,
                defaultValue,
                FILE_NAME,
                description,
                options);
    }

    private ConfigOptions buildConfig() {
        ConfigOptions options = ConfigOptionsFactory.create();
        options.enabled = false;
        return options;
    }

    /**
     * Unchecked cast of whatever ConfigStore holds for the key. The registered default is null, so
     * callers should be ready for a null list.
     */
    public List<String> getStandardComponentWhitelist() {
        return (List<String>) ConfigStore.instance.getConfig(KEY_STANDARD_COMPONENT_WHITELIST);
    }

    public List<String> getStandardModuleWhitelist() {
        return (List<String>) ConfigStore.instance.getConfig(KEY_STANDARD_MODULE_WHITELIST);
    }

    public List<String> getStandardModuleBridgeWhitelist() {
        return (List<String>) ConfigStore.instance.getConfig(KEY_STANDARD_MODULE_BRIDGE_WHITELIST);
    }

    /**
     * Unboxes the stored value, so a null from getConfig for this key would throw
     * NullPointerException. The registered default is false.
     */
    public boolean isStandardCallCheckEnabled() {
        return (boolean) ConfigStore.instance.getConfig(KEY_CHECK_ENABLED);
    }
}
