// Stand-in for the MMP mini-program engine SDK: the engine's remote switches, at their defaults
// (user logging on, keep-alive mini-programs kept on sign-out).
package com.meituan.mmp.lib.config;

public class TraceConfig {
    public static boolean isUserLogDisabled() {
        return false;
    }

    public static boolean shouldQuitKeepAliveAppWhenLogout() {
        return false;
    }
}
