// Stand-in for the passport (sign-in) SDK's app-state monitor: keeps whether the app is in the
// foreground, as the app reports it.
package com.meituan.passport.utils;

import android.app.Activity;

public class AppStateMonitor {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    private boolean foreground;

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }
}
