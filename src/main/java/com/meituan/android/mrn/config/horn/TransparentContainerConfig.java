/*
 * Registers a single touch-through switch, with a default of true, under FILE_NAME and reads it
 * back from ConfigStore. The static instance performs the registration when the class loads.
 * isTouchThroughEnabled fetches the value by the same key and unboxes it.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigStore;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;

public class TransparentContainerConfig {
    public static TransparentContainerConfig instance = new TransparentContainerConfig();
    private static final String FILE_NAME = "mrn_transparent_container_config_android";

    public static final String KEY_ENABLE_TOUCH_THROUGH = "enableTouchThrough";

    public TransparentContainerConfig() {
        ConfigOptions options = buildConfig();
        // Registered with the wrapper type Boolean.class. The default true is autoboxed, and the
        // getter's boolean cast unboxes whatever Boolean is stored.
        registerConfig(KEY_ENABLE_TOUCH_THROUGH,
                Boolean.class,
                true,
                "是否允许手势穿透",
                options);

    }

    private void registerConfig(String key,
                                Type type,
                                Object defaultValue,
                                String description,
                                ConfigOptions options) {
        ConfigStore.registerConfig(key,
                type,
                defaultValue,
                FILE_NAME,
                description,
                options);
    }

    public boolean isTouchThroughEnabled() {
        return (boolean) ConfigStore.instance.getConfig(KEY_ENABLE_TOUCH_THROUGH);
    }

    /**
     * Always clears enabled, without the MrnCommonConfig check that ReportConfig makes.
     */
    private ConfigOptions buildConfig() {
        ConfigOptions options = ConfigOptionsFactory.create();
        options.enabled = false;
        return options;
    }
}
