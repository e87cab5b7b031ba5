// Stand-in for the MMP mini-program engine SDK: the host app's environment handed to the engine.
package com.meituan.mmp.main;

import android.content.Context;

/**
 * Here getWXAppId gives "", isProdEnv gives true and isThirdMiniProgram gives false for every app
 * id.
 */
public abstract class IEnvInfo {
    public abstract Context getApplicationContext();

    public abstract String getUUID();

    public abstract String getAppCode();

    public abstract String getAppName();

    public abstract String getAppID();

    public String getAliasAppName() {
        return getAppName();
    }

    public abstract int getAppVersionCode();

    public abstract String getAppVersionName();

    public abstract String getChannel();

    public abstract int getMobileAppId();

    public abstract String getUserID();

    public String getWXAppId() {
        return "";
    }

    public boolean isProdEnv() {
        return true;
    }

    public boolean isThirdMiniProgram(String appId) {
        return false;
    }
}
