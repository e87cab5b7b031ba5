// Stand-in for the MSI (unified container API) SDK: its remote feature switches. No switch config is
// fetched here, so each switch is off (its default).
package com.meituan.msi.util;

public class FeatureSwitch {
    public static boolean isEnabled(String key) {
        return false;
    }
}
