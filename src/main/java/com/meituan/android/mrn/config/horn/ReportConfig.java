/*
 * Declares one boolean switch, should_report, with a default of true, and reads it back from
 * ConfigStore. The static instance is created when the class first loads, and its constructor
 * registers the key under FILE_NAME. shouldReport then asks ConfigStore.instance for the same key
 * and unboxes the value.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigStore;
import com.meituan.android.mrn.config.MrnCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;

public class ReportConfig {
    public static ReportConfig instance = new ReportConfig();
    private static final String FILE_NAME = "mrn_flatlist_report_config_android";

    public static final String KEY_SHOULD_REPORT = "should_report";

    public ReportConfig() {
        ConfigOptions options = buildConfig();
        registerConfig(KEY_SHOULD_REPORT,
                boolean.class,
                true,
                "是否采集数据上报",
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

    public boolean shouldReport() {
        return (boolean) ConfigStore.instance.getConfig(KEY_SHOULD_REPORT);
    }

    /**
     * Returns a fresh ConfigOptions from the factory. Its enabled flag is switched off only when
     * MrnCommonConfig reports the optimize-Horn option as on; otherwise the factory's own setting
     * is kept.
     */
    private ConfigOptions buildConfig() {
        ConfigOptions options = ConfigOptionsFactory.create();
        if (MrnCommonConfig.getInstance().isOptimizeHornEnabled()) {
            options.enabled = false;
        }
        return options;
    }
}
