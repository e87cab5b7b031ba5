/*
 * Stand-in for the Robust hot-patch SDK's entry (not served). No patch service is reachable here:
 * init keeps the app's params provider and fetches no patch.
 */
package com.meituan.robust.assistant.report;

import android.app.Application;

public final class Robust {
    private static RobustParamsProvider paramsProvider;

    private Robust() {
    }

    public static void init(Application application, RobustParamsProvider provider) {
        paramsProvider = provider;
    }
}
