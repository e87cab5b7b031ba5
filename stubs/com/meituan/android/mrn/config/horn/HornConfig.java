// Stand-in for the MRN SDK's Horn config (com.meituan.android.mrn.config.horn.HornConfig): no Horn server here, so
// the default stands.
package com.meituan.android.mrn.config.horn;

public class HornConfig {
    public static final HornConfig INSTANCE = new HornConfig();

    /** How long, in ms, a page's API hooks wait together for their answers. */
    public int getApiHookTimeout() {
        return 3000;
    }
}
