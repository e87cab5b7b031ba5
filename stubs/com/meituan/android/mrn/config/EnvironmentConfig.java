// Stand-in for the MRN SDK (com.meituan.android.mrn.config.EnvironmentConfig): the environment the engine runs in.
// There is no test environment here, so it is the production one.
package com.meituan.android.mrn.config;

public class EnvironmentConfig {
    private static final EnvironmentConfig INSTANCE = new EnvironmentConfig();

    public static EnvironmentConfig getInstance() {
        return INSTANCE;
    }

    public String getEnvironment() {
        return "prod";
    }
}
