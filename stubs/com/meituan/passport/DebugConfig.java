// Stand-in for the passport (sign-in) SDK's debug switch: the one the app sets on PassportConfig.
package com.meituan.passport;

public class DebugConfig {
    public static boolean isDebug() {
        return PassportConfig.s().debug;
    }
}
