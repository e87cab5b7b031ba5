// Stand-in for the MRN SDK (com.meituan.android.mrn.utils.config.ConfigOptionsFactory).
package com.meituan.android.mrn.utils.config;

public class ConfigOptionsFactory {
    public static ConfigOptions create() {
        return new ConfigOptions();
    }
}
