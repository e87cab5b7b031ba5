package com.meituan.banma.base.common;

import android.app.Application;

/**
 * What the host app tells the base library about itself. Registered through
 * AppContext.registerAgent or an AppAgentBuilder.
 */
public interface AppInfo {
    Application getApplication();

    String getProductName();

    String getAppName();

    int getEnvironmentType();
}
