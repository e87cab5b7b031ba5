// Stand-in for the MRN SDK (com.meituan.android.mrn.config.MrnConfigHelper): bundle bookkeeping.
package com.meituan.android.mrn.config;

public class MrnConfigHelper {
    public static void onBundleDetached(String bundleName) {
    }
}
