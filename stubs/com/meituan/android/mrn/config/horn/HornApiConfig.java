// Stand-in for the MRN SDK's Horn config of API hooks (com.meituan.android.mrn.config.horn.HornApiConfig): no Horn
// server here, so every API gets the default wait.
package com.meituan.android.mrn.config.horn;

public class HornApiConfig {
    public static final HornApiConfig INSTANCE = new HornApiConfig();

    /** How long, in ms, an API hook waits for the named API's answer. */
    public long getApiTimeout(String apiName) {
        return 3000;
    }
}
