// Stand-in for the passport (sign-in) SDK's configuration (shrunk names as the app calls them):
// s() is the shared config, a(boolean) the debug switch, a(String) the join key; the app asks for no
// custom finish, so a completed login closes its page.
package com.meituan.passport;

public class PassportConfig {
    private static final PassportConfig INSTANCE = new PassportConfig();
    boolean debug;
    private String joinKey;

    public static PassportConfig s() {
        return INSTANCE;
    }

    public static boolean isCustomFinish() {
        return false;
    }

    public PassportConfig a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public PassportConfig a(String joinKey) {
        this.joinKey = joinKey;
        return this;
    }
}
