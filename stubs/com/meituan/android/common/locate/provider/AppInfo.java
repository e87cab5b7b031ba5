// Stand-in for the vendor locate SDK's AppInfo (com.meituan.android.common.locate.provider): the host app as
// the SDK reports it, its package name as app id and the package that installed it as channel.
package com.meituan.android.common.locate.provider;

import android.content.Context;

public class AppInfo {

    public static String appId;

    private static volatile AppInfo instance;

    public String channel;

    private AppInfo(Context context) {
        appId = context.getPackageName();
        try {
            channel = context.getPackageManager().getInstallerPackageName(appId);
        } catch (Exception e) {
            channel = null;
        }
    }

    public static AppInfo getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }
}
