// Stand-in for the risk-control SDK (com.meituan.android.risk.mtretrofit), written from the app's calls.
package com.meituan.android.risk.mtretrofit;

import android.content.Context;

/** Whether the risk-control SDK runs; the stand-in reports it absent. */
public class RiskSdk {
    public enum AppType { MT }

    public static boolean isAvailable(Context context, AppType appType) {
        return false;
    }
}
